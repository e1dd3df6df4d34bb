/*
 * Computes where a bitmap appears inside a view when it is centered and scaled down to fit, but
 * never enlarged. Both public overloads reduce to raw sizes and hand off to one private helper,
 * which picks a scale and then centers the result as a rectangle relative to the view.
 */
package com.callevel.golf.custom.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageViewUtil {
    public ImageViewUtil() {
    }

    public static Rect getBitmapRectCenterInside(Bitmap bmp, View view) {
        int vwidth = view.getWidth();
        int vheight = view.getHeight();
        int bwidth = bmp.getWidth();
        int bheight = bmp.getHeight();
        return getBitmapRectCenterInsideHelper(bwidth, bheight, vwidth, vheight);
    }

    public static Rect getBitmapRectCenterInside(int bwidth, int bheight, int vwidth, int vheight) {
        return getBitmapRectCenterInsideHelper(bwidth, bheight, vwidth, vheight);
    }

    private static Rect getBitmapRectCenterInsideHelper(int bwidth, int bheight, int vwidth, int vheight) {
        // Infinity means this axis already fits; a ratio replaces it only when the view is smaller
        // than the bitmap on that axis.
        double wr = 1.0D / 0.0;
        double hr = 1.0D / 0.0;
        if(vwidth < bwidth) {
            wr = (double)vwidth / (double)bwidth;
        }

        if(vheight < bheight) {
            hr = (double)vheight / (double)bheight;
        }

        double widthScale;
        double heightScale;
        if(wr != 1.0D / 0.0 || hr != 1.0D / 0.0) {
            // The smaller ratio is the one that binds. A 2000x1000 bitmap in a 1000x1000 view
            // gives wr 0.5 and hr infinity, so the size becomes 1000x500, top becomes
            // round((1000-500)/2) = 250, and the result is Rect(0, 250, 1000, 750).
            if(wr <= hr) {
                widthScale = (double)vwidth;
                heightScale = (double)bheight * widthScale / (double)bwidth;
            } else {
                heightScale = (double)vheight;
                widthScale = (double)bwidth * heightScale / (double)bheight;
            }
        } else {
            widthScale = (double)bwidth;
            heightScale = (double)bheight;
        }

        int widthSpot;
        int heightSpot;
        if(widthScale == (double)vwidth) {
            widthSpot = 0;
            heightSpot = (int) Math.round(((double) vheight - heightScale) / 2.0D);
        } else if(heightScale == (double)vheight) {
            widthSpot = (int) Math.round(((double) vwidth - widthScale) / 2.0D);
            heightSpot = 0;
        } else {
            // This branch runs when no scaling happened: a 500x400 bitmap in a 1000x800 view gives
            // Rect(250, 200, 750, 600).
            widthSpot = (int) Math.round(((double) vwidth - widthScale) / 2.0D);
            heightSpot = (int) Math.round(((double) vheight - heightScale) / 2.0D);
        }

        int left = widthSpot;
        int top = heightSpot;
        int right = (int) Math.ceil(widthScale) + widthSpot;
        int bottom = (int) Math.ceil(heightScale) + heightSpot;
        return new Rect(left, top, right, bottom);
    }
}
