/*
 * Builds two CustomDialogs from one Builder and clicks a different button on each. A shared
 * listener records which button was clicked and dismisses the dialog it receives.
 */
package com.callevel.golf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.callevel.golf.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    /** Each button calls its own listener with the dialog, which the listener dismisses. */
    @Test
    public void buttonsReachTheirListenersWhichDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        // The dialog closes only because the listener dismisses it. A dialog that stops showing
        // therefore proves the listener got the dialog itself.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            clicks.add(which);
            dialog.dismiss();
        };
        CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                .setTitle("提示").setMessage("确定要退出吗！")
                .setPositiveButton("取消", listener).setNegativeButton("确定", listener);

        for (int id : new int[] {R.id.custom_dialog_negative, R.id.custom_dialog_positive}) {
            // A new dialog is built each round because the previous one was dismissed.
            CustomDialog dialog = builder.create();
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        // Negative then positive follows the loop order of the ids, so each button id is tied to
        // its own constant.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), clicks);
    }
}
