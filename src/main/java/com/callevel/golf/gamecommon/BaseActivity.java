package com.callevel.golf.gamecommon;

import android.app.Activity;
import android.os.Bundle;

import com.callevel.golf.SysApplication;

/**
 * Base of the app's screens; each is tracked by SysApplication so that exit() can close them all.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
