package com.callevel.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/**
 * The host's part of a TabActivity: Robolectric's TabHost only records the tab specs and starts no
 * tab activity, so this starts the current tab's activity (as LocalActivityManager would), makes it
 * the group's current activity and puts its window into the tab content.
 */
final class HostTabs {
    private HostTabs() {
    }

    static Activity current(TabActivity main) throws ClassNotFoundException {
        Intent i = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        Activity tab = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                .create().start().postCreate(null).resume().get();
        shadowOf(main).setCurrentActivity(tab);
        FrameLayout content = main.findViewById(android.R.id.tabcontent);
        content.removeAllViews();
        content.addView(tab.getWindow().getDecorView());
        return tab;
    }
}
