/*
 * Tests the pull-to-refresh list view on its own inside a bare Activity. It checks the header row
 * that sits before the data, the footer that asks for more rows, and the pull gesture that asks
 * for a refresh. setUp gives the list two rows and records the isRefresh flag of each listener
 * call in events. Each test then asserts on the order and kind of the requests made.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicListViewTest {
    private Activity activity;
    private DynamicListView list;
    /**
     * false is a load-more request, true a refresh.
     */
    private final List<Boolean> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new DynamicListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setOnMoreListener((view, isRefresh) -> events.add(isRefresh));
    }

    /** Screens read list.get(position - 1): the first data row sits at position 1. */
    @Test
    public void dataRowsFollowOneHeaderRow() {
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals("b", list.getItemAtPosition(2));
    }

    /** Tapping the footer loads more once until doneMore; reaching the end does it when asked to. */
    @Test
    public void loadMoreWaitsForDoneMoreAndFiresAtTheEnd() {
        // The last position is the footer, built by the adapter the list wraps around the two data
        // rows.
        android.view.View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        // This second tap adds nothing: no new request until doneMore.
        footer.performClick();
        assertEquals(Arrays.asList(false), events);
        list.doneMore();
        footer.performClick();
        assertEquals(Arrays.asList(false, false), events);

        list.doneMore();
        list.setDoMoreWhenBottom(true);
        // Laying the two-row list out brings its end into view, which with doMoreWhenBottom set
        // fires one load-more.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, false, false), events);
    }

    /** Pulling down from the top asks for a refresh. */
    @Test
    public void pullDownRefreshes() {
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Down near the top, a move 390 pixels lower, then up: a drag long enough to trigger the
        // refresh on release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals(Arrays.asList(true), events);
    }
}
