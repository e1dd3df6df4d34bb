package com.callevel.golf.gamecommon;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DisplayUtil {
	/** True when v is an EditText and the touch falls outside it. */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (!(v instanceof EditText)) {
			return false;
		}
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		float x = event.getRawX(), y = event.getRawY();
		return x < loc[0] || x > loc[0] + v.getWidth() || y < loc[1] || y > loc[1] + v.getHeight();
	}

	/** Hides the soft keyboard; true when it was shown. */
	public static boolean hideInputMethod(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
