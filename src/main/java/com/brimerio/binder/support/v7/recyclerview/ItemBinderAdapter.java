package com.brimerio.binder.support.v7.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that hands each item to the {@link ItemBinder} registered for its class.
 * The view type of an item is the index of its binder, in the order the binders were added.
 */
public abstract class ItemBinderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ItemBinder> binders = new ArrayList<ItemBinder>();

    /**
     * Registers a binder; the first binder whose item class accepts an item wins.
     *
     * @param binder the binder to add
     */
    public void addBinder(@NonNull ItemBinder<?> binder) {
        binder.setAdapter(this);
        binders.add(binder);
    }

    /**
     * Returns the item at the given adapter position.
     */
    @NonNull
    public abstract Object getItem(int position);

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).getItemClass().isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemBinder for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).onBindViewHolder(holder, position);
    }
}
