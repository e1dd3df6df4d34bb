package com.callevel.golf.gamecommon;

public class ButtonUtils {
	private static long lastClickTime;
	private static int lastButtonId = -1;

	/** True for a second tap on the same button within one second. */
	public static boolean isFastDoubleClick(int buttonId) {
		long now = System.currentTimeMillis();
		boolean fast = buttonId == lastButtonId && now - lastClickTime < 1000;
		lastButtonId = buttonId;
		lastClickTime = now;
		return fast;
	}
}
