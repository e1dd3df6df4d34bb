/*
 * Provides static bitmap helpers that share no state: decoding a drawable resource, clipping a
 * bitmap to rounded corners, and rendering text as a QR code with ZXing, optionally with a logo
 * over its centre.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BitmapUtil {
	public static Bitmap gainBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Draws a filled rounded rectangle into a new ARGB_8888 bitmap of the same size, then draws
	 * the source with SRC_IN so only pixels inside that shape keep the source colours; the corner
	 * radius is a sixth of the width, e.g. 24 px for a 144-px-wide image.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float r = bitmap.getWidth() / 6f;
		canvas.drawRoundRect(new RectF(rect), r, r, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}

	/** A QR code of content, width x height, with the logo (if any) in its centre. */
	public static Bitmap makeQRImage(Bitmap logo, String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// High error correction, so the code still reads with the logo over its centre.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		// Row-major layout: module (x, y) goes to index y * width + x, black when set and white
		// otherwise.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap qr = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		if (logo == null) {
			return qr;
		}
		// A bitmap created from a pixel array is immutable, so a mutable copy is needed before the
		// logo can be drawn on it.
		Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
		// The logo is scaled into a centred box a fifth of the code's size: for 500 x 500, w = h =
		// 100 and the box runs from (200, 200) to (300, 300).
		int w = width / 5, h = height / 5;
		new Canvas(out).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
		return out;
	}
}
