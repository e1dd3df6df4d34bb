package com.callevel.golf.view;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast; duration 0 is short, 1 is long (Toast.LENGTH_SHORT / LENGTH_LONG). */
public class CustomToast {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
