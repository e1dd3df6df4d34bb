/*
 * Tests the shoot button of callevelVideoActivity's MovieRecorderView through raw touch events: a
 * press starts recording into the file getmRecordFile returns, and the release ends it. How long
 * the button was held decides the outcome: a short take is deleted with a toast, while a long one
 * opens a preview whose answer hands the clip's path back as the activity's result.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MovieRecorderViewTest {

    /** Holding the button records into a new mp4; letting go within 3 s deletes it with a toast and opens no preview. */
    @Test
    public void tooShortTakeIsDeleted() {
        callevelVideoActivity activity = Robolectric.buildActivity(callevelVideoActivity.class).setup().get();
        View shoot = activity.findViewById(R.id.shoot_button);
        // The press alone is enough for the recorder to create its mp4, which is why the file
        // already exists before the release.
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File clip = ((MovieRecorderView) activity.findViewById(R.id.movieRecorderView)).getmRecordFile();
        assertTrue(clip.getName().endsWith(".mp4") && clip.exists());
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(clip.exists());
        assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A take held past 3 s opens the preview; when the preview's 使用 returns 2, the clip's path goes back to the caller and the clip stays. */
    @Test
    public void acceptedTakeIsKept() throws Exception {
        ActivityController<callevelVideoActivity> c = Robolectric.buildActivity(callevelVideoActivity.class).setup();
        callevelVideoActivity activity = c.get();
        View shoot = activity.findViewById(R.id.shoot_button);
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File clip = ((MovieRecorderView) activity.findViewById(R.id.movieRecorderView)).getmRecordFile();
        // A real wait of 4.5 s passes the 3 s limit, since the take's length is measured in
        // wall-clock time.
        Thread.sleep(4500);
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The main looper is drained so that the preview start posted on release has run before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // Pausing before the result and resuming after it follows the order of a real return from
        // the preview.
        c.pause();
        shadowOf(activity).receiveResult(preview, 2, new Intent());
        c.resume();
        assertEquals(clip.toString(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(clip.exists());
    }
}
