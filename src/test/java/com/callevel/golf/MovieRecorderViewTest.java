package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MovieRecorderViewTest {

    /** Holding the button records into a new mp4; letting go within 3 s deletes it with a toast and opens no preview. */
    @Test
    public void tooShortTakeIsDeleted() {
        callevelVideoActivity activity = Robolectric.buildActivity(callevelVideoActivity.class).setup().get();
        View shoot = activity.findViewById(R.id.shoot_button);
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File clip = ((MovieRecorderView) activity.findViewById(R.id.movieRecorderView)).getmRecordFile();
        assertTrue(clip.getName().endsWith(".mp4") && clip.exists());
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(clip.exists());
        assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
