/*
 * Measures the content before showing it and turns the gravity into offsets for showAsDropDown,
 * which are relative to the anchor's bottom-left corner.
 */
package com.callevel.golf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup that shows a view beside an anchor, on the side given by a Gravity constant. */
public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    public void show(View anchor, int gravity) {
        View view = getContentView();
        // Measuring first gives the content's size before layout, since every offset depends on
        // it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int x = (anchor.getWidth() - w) / 2;
        int y = 0;
        switch (gravity) {
            case Gravity.TOP:
                // Example: with a 100x40 anchor and 60x30 content, x = 20 centres the popup and
                // TOP sets y = -70; LEFT and RIGHT use y = -35 to align centres, and any other
                // gravity leaves it centred below.
                y = -anchor.getHeight() - h;
                break;
            case Gravity.LEFT:
                x = -w;
                y = -(anchor.getHeight() + h) / 2;
                break;
            case Gravity.RIGHT:
                x = anchor.getWidth();
                y = -(anchor.getHeight() + h) / 2;
                break;
        }
        showAsDropDown(anchor, x, y);
    }
}
