package com.callevel.golf.view;

import android.widget.BaseAdapter;

/** Adapter type of the match room's horizontal list; callers only notify it of changes. */
public abstract class HorizontalListViewAdapter extends BaseAdapter {
}
