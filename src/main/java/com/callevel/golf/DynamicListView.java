/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. Every load-more trigger goes
 * through doMore, which sets loadingMore. That flag blocks further triggers until the owner calls
 * doneMore. Refresh has no such flag: each qualifying pull-down release calls the listener with
 * isRefresh true.
 */
package com.callevel.golf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one header row (pull down past it to refresh) and a footer row (tap it, pull up at
 * the end, or with setDoMoreWhenBottom(true) just reach the end, to load more). Data rows start at
 * position 1. A load-more stays pending until doneMore().
 */
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * isRefresh is true for a pull-down refresh and false for a load-more. The returned boolean is
     * not read here.
     */
    public interface DynamicListViewListener {
        boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh);
    }

    private final TextView headerText;
    private final TextView footerText;
    private final float pullDistance;
    private DynamicListViewListener listener;
    private boolean doMoreWhenBottom;
    private boolean loadingMore;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 60 dp threshold is converted to pixels, so density 2 gives 120 px.
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, 20, 0, 20);
        headerText.setText("松开刷新");
        headerText.setVisibility(View.GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header row is not selectable. Its text stays hidden until a pull is long enough.
        addHeaderView(header, null, false);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, 20, 0, 20);
        footerText.setText("加载更多");
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMore();
            }
        });
        addFooterView(footerText, null, false);
        setOnScrollListener(this);
    }

    public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
        this.doMoreWhenBottom = doMoreWhenBottom;
    }

    public void setOnMoreListener(DynamicListViewListener listener) {
        this.listener = listener;
    }

    /** Ends a load-more, so the next one can start. */
    public void doneMore() {
        loadingMore = false;
        footerText.setText("加载更多");
    }

    private void doMore() {
        // Scroll callbacks fire repeatedly at the end, so this guard keeps one load-more running
        // at a time.
        if (loadingMore || listener == null) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载...");
        listener.onRefreshOrMore(this, false);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0;
    }

    private boolean atBottom() {
        // The count includes the header and the footer, so this is true only when the footer row
        // is visible.
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Where the gesture started decides whether it counts: a drag only refreshes or
                // loads if it began at the top or the bottom.
                downAtTop = atTop();
                downAtBottom = atBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                headerText.setVisibility(downAtTop && ev.getY() - downY > pullDistance ? View.VISIBLE : View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                headerText.setVisibility(View.GONE);
                float dy = ev.getY() - downY;
                if (downAtTop && dy > pullDistance && listener != null) {
                    listener.onRefreshOrMore(this, true);
                } else if (downAtBottom && -dy > pullDistance) {
                    doMore();
                }
                break;
        }
        // The event is always passed on so normal scrolling still works.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only when there are data rows besides the header and footer.
        if (doMoreWhenBottom && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // With loadingMore set, the repeated calls made while the end stays visible do
            // nothing.
            doMore();
        }
    }
}
