package com.callevel.golf.gamecommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen's content while it loads: a spinner and a message while loading, "暂无数据" when
 * the result is empty, and on error a message that retries through the LoadingHandler when tapped.
 */
public class CommonLoadingView extends LinearLayout {

    public interface LoadingHandler {
        void doRequestData();
    }

    private final ProgressBar progress;
    private final TextView text;
    private String message = "加载中...";
    private LoadingHandler handler;
    private boolean error;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        addView(progress);
        addView(text);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (error && handler != null) {
                    load();
                    handler.doRequestData();
                }
            }
        });
    }

    public void setLoadingHandler(LoadingHandler handler) {
        this.handler = handler;
    }

    /** The text shown while loading; shown at once if loading now. */
    public void setMessage(String message) {
        this.message = message;
        if (progress.getVisibility() == VISIBLE) {
            text.setText(message);
        }
    }

    public void load() {
        show(true, message);
    }

    public void loadSuccess() {
        loadSuccess(false);
    }

    /** Hides the view, or with empty true shows that there is no data. */
    public void loadSuccess(boolean empty) {
        if (empty) {
            show(false, "暂无数据");
        } else {
            error = false;
            setVisibility(GONE);
        }
    }

    public void loadError() {
        show(false, "加载失败，点击重试");
        error = true;
    }

    private void show(boolean loading, String msg) {
        error = false;
        progress.setVisibility(loading ? VISIBLE : GONE);
        text.setText(msg);
        setVisibility(VISIBLE);
    }
}
