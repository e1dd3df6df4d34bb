// Stand-in for com.zf.iosdialog.widget.ActionSheetDialog, an iOS-style action sheet that no registry
// serves: a sheet at the bottom of the screen with an optional title, the items added and a
// cancel row. Tapping an item runs its listener with the item's 1-based position and closes the sheet.
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheetDialog {
    public enum SheetItemColor {
        Black(Color.BLACK);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout sheet;
    private TextView title;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.LTGRAY);
        title = row("", Color.GRAY);
        title.setVisibility(TextView.GONE);
        sheet.addView(title);
        TextView cancel = row("取消", Color.BLUE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        sheet.addView(cancel);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(TextView.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        final int which = sheet.getChildCount() - 1; // after the title, before the cancel row
        TextView item = row(text, color.color);
        item.setOnClickListener(v -> {
            listener.onClick(which);
            dialog.dismiss();
        });
        sheet.addView(item, which);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(18);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 30, 0, 30);
        t.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 1;
        t.setLayoutParams(lp);
        return t;
    }
}
