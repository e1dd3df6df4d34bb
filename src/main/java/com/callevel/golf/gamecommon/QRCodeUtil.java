package com.callevel.golf.gamecommon;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;

public class QRCodeUtil {
	/** A 200 dp square QR code of content with the optional logo; null if it cannot be encoded. */
	public static Bitmap createQRImage(Context context, String content, Bitmap logo) {
		int size = (int) (200 * context.getResources().getDisplayMetrics().density);
		try {
			return BitmapUtil.makeQRImage(logo, content, size, size);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
