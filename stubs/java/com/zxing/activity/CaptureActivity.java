// Stand-in for com.zxing.activity.CaptureActivity, the camera QR scanner of a zxing Android demo that
// no registry serves. There is no camera here: the text a scan would decode is typed into a field,
// and the button returns it as RESULT_OK with the String extra "result", as the scanner does.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.callevel.golf.R;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_capture);
        findViewById(R.id.capture_done).setOnClickListener(v -> {
            String text = ((EditText) findViewById(R.id.capture_text)).getText().toString();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        });
    }
}
