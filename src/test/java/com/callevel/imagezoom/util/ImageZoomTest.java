/*
 * Covers ImageZoom.show, which should open a dialog whose pager holds every image and starts on
 * the tapped one. It also covers ZoomImageView's limits, which cap pinch zoom at four times the
 * fit scale and stop a drag from pulling the image edge inside the view.
 */
package com.callevel.imagezoom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.R;
import com.callevel.imagezoom.widget.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageZoomTest {

    /** The viewer pages through all the images and opens on the one tapped. */
    @Test
    public void opensOnTheTappedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tapped URL is the second in the list, so the pager should start at index 1.
        ImageZoom.show(activity, "file:///b.jpg", Arrays.asList("file:///a.jpg", "file:///b.jpg"));
        // show gives no dialog back, so the test finds it as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.image_zoom_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** A 200x100 image fits a 100x100 view at 0.5; pinching stops at 4x that, and a drag can't pull its edge inside. */
    @Test
    public void pinchStopsAtFourTimesAndDragKeepsTheEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomImageView view = new ZoomImageView(activity);
        new FrameLayout(activity).addView(view);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // The view becomes 100x100. A 200x100 image fits at min(100/200, 100/100) = 0.5.
        view.layout(0, 0, 100, 100);
        // Asks for 10x around the point (0, 50). The scale should stop at 4 x 0.5 = 2.
        view.onScale(10f, 0, 50);
        // Dragging 500 to the right would move the left edge of the image past the view's left
        // edge, so the translation should be held at 0.
        view.onDrag(500, 0);
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // At scale 2, the image is 400 pixels wide in a 100-pixel view.
        assertEquals(2f, v[Matrix.MSCALE_X], 0.01f);
        assertEquals(0f, v[Matrix.MTRANS_X], 0.01f);
    }
}
