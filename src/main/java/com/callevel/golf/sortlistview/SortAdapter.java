/*
 * Turns a list of SortModel entries into friend rows and serves as a SectionIndexer whose section
 * numbers are the character codes of each first sort letter. The header rule relies on the list
 * being sorted so that equal letters are adjacent. updateListView swaps in a new list and redraws.
 */
package com.callevel.golf.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.callevel.golf.R;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.tabE;

import java.util.List;

/**
 * Friends sorted by letter: each row shows the letter above the first friend of its section, the
 * avatar, the name, an online mark, and buttons to recommend friends to this friend or remove them.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private List<SortModel> list;

    /** context is the friends tab, which handles the row buttons. */
    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so every view and click listener below is set on each call, not only
        // when a row is inflated.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_item, parent, false);
        }
        final SortModel model = list.get(position);
        TextView catalog = (TextView) view.findViewById(R.id.sort_catalog);
        // Example: letters A, A, B give position 1 the section 65, whose first position is 0, so
        // its header is hidden; position 2 is the first B and shows its header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setText(model.getSortLetters());
            catalog.setVisibility(View.VISIBLE);
        } else {
            catalog.setVisibility(View.GONE);
        }
        App.imgShow.displayImage((ImageView) view.findViewById(R.id.sort_photo), model.getPic());
        ((TextView) view.findViewById(R.id.sort_name)).setText(model.getName());
        // Comparing with Boolean.TRUE treats a null online value as offline.
        view.findViewById(R.id.sort_online).setVisibility(
                Boolean.TRUE.equals(model.getOnline()) ? View.VISIBLE : View.GONE);
        // Both buttons cast the context to tabE, so the adapter must be built with that tab as its
        // context.
        view.findViewById(R.id.sort_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((tabE) mContext).onpenRecommend(model.getUserId(), model.getName());
            }
        });
        view.findViewById(R.id.sort_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((tabE) mContext).removePost(model.getUserId());
            }
        });
        return view;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; only the two position lookups are implemented.
        return null;
    }

    /** First position whose sort letter is the given character, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            // Scans from the top, so the cost grows with the list, and getView calls it for every
            // row it draws.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }
}
