// Stand-in for com.zf.iosdialog.widget.AlertDialog, an iOS-style alert that no registry serves:
// a title, a message and up to two buttons; a button runs its listener and closes the alert.
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private LinearLayout buttons;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(30, 30, 30, 10);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        msg = new TextView(context);
        msg.setTextColor(Color.DKGRAY);
        msg.setGravity(Gravity.CENTER);
        buttons = new LinearLayout(context);
        box.addView(title);
        box.addView(msg);
        box.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        return this;
    }

    public AlertDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public AlertDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    /** The negative button sits on the left, the positive one on the right. */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        buttons.addView(button(text, listener), 0);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        buttons.addView(button(text, listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private Button button(String text, final View.OnClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        b.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }
}
