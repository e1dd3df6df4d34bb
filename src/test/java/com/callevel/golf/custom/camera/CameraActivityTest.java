/*
 * Drives CameraActivity's shutter button under Robolectric, with a shadow camera that returns a
 * real JPEG. It follows the intent the activity starts for a result to PreviewActivity, builds
 * that screen by hand and presses its OK button. It then hands the preview's result back to the
 * camera activity. The test expects a photo taken on a sensor turned 90 degrees to show rotated,
 * and the camera activity to finish with result 50 and a non-empty file named in the "filePath"
 * extra.
 */
package com.callevel.golf.custom.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.ImageView;

import com.callevel.golf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.JpegCamera.class)
public class CameraActivityTest {

    /** Robolectric's camera hands back an empty JPEG; this one hands back a real (blank) one. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Only the JPEG callback is ever called, and it runs at once inside takePicture. The
         * shutter and raw callbacks are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // The image is 8 wide by 6 high, so after a 90-degree turn the preview bitmap
                // should be 6 wide, which the test checks.
                ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // The Camera argument is null; the activity only gets the bytes.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** A shot from a sensor mounted at 90 degrees is turned upright and goes to PreviewActivity; its OK comes back through the camera as result 50 with a saved file. */
    @Test
    public void photoConfirmedInPreviewReturns50WithFile() {
        // Camera id 0 is registered as back-facing with orientation 90. That is the rotation the
        // activity is expected to undo on the preview.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_take).performClick();

        // Robolectric only records the started intent and launches nothing, so the preview
        // activity is built from the same intent below.
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), shot.intent.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shot.intent).setup().get();
        ImageView shown = preview.findViewById(R.id.id_iv_preview_photo);
        // A width of 6 rather than 8 shows the 8x6 shot was turned by 90 degrees.
        assertEquals(6, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        preview.findViewById(R.id.id_iv_ok).performClick();
        assertEquals(50, shadowOf(preview).getResultCode());

        // Plays the role of the framework: the preview's result code and intent are delivered to
        // the camera activity's result handling.
        shadowOf(camera).receiveResult(shot.intent, 50, shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(50, shadowOf(camera).getResultCode());
        // File.length gives 0 for a path that does not exist, so a length above 0 shows the photo
        // was written out with content.
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("filePath")).length() > 0);
    }
}
