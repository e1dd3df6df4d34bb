package com.callevel.golf.gamecommon;

import android.content.Context;

public class StorageUtil {
	/** Set by App.onCreate. */
	public static Context context;
}
