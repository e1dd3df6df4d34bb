/*
 * Checks under Robolectric that an adapter holding items of mixed classes sends both view creation
 * and binding to the binder registered for each item's class. Each binder writes its own prefix,
 * so the shown text reveals which binder handled an item.
 */
package com.brimerio.binder.support.v7.recyclerview;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemBinderAdapterTest {

    /** Shows each item as "<prefix><item>". */
    static class TextBinder extends ItemBinder<RecyclerView.ViewHolder> {
        final String prefix;

        TextBinder(Class<?> itemClass, String prefix) {
            super(itemClass);
            this.prefix = prefix;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(prefix + getItem(position));
        }
    }

    /** Each item is created and bound by the binder registered for its class. */
    @Test
    public void eachItemGoesToTheBinderOfItsClass() {
        ArrayItemBinderAdapter adapter = new ArrayItemBinderAdapter();
        adapter.addBinder(new TextBinder(String.class, "s:"));
        adapter.addBinder(new TextBinder(Integer.class, "i:"));
        // One String and one Integer, in that order, so position 0 must reach the "s:" binder and
        // position 1 the "i:" binder.
        adapter.addAll("golf", 7);
        // A real parent gives onCreateViewHolder a context for its TextView.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] shown = new String[2];
        for (int position = 0; position < 2; position++) {
            // The view type from getItemViewType is what routes creation to a binder;
            // createViewHolder and bindViewHolder are RecyclerView's public calls into the
            // adapter's overrides.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            shown[position] = ((TextView) holder.itemView).getText().toString();
        }
        assertEquals("s:golf", shown[0]);
        assertEquals("i:7", shown[1]);
    }
}
