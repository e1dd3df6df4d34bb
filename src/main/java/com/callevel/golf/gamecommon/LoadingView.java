package com.callevel.golf.gamecommon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner on a chat row that is still being sent. */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
