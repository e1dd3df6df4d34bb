/*
 * Shows the start layout, immediately launches MainActivity and finishes itself, so Back from
 * MainActivity does not return here.
 */
package com.callevel.golf;

import android.content.Intent;
import android.os.Bundle;

import com.callevel.golf.gamecommon.BaseActivity;

public class StartAppActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_app);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
