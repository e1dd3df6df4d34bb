package com.brimerio.binder.support.v7.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemBinder provides the view for an {@link Object} in your items with a certain type. This is
 * an abstract class that you need to inherit from.
 */
public abstract class ItemBinder<VH extends RecyclerView.ViewHolder> {
    /**
     * Associate RecyclerView Adapter
     */
    ItemBinderAdapter adapter;

    /**
     * This is the class passed at construction; getItemClass returns it unchanged.
     */
    Class<?> itemClass;

    /**
     * Construct a new Item Binder attached to {@code itemClass}.
     *
     * @param itemClass The item class
     */
    public ItemBinder(@NonNull Class<?> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Associate with the item binder adapter
     *
     * @param adapter the adapter to associate
     */
    final void setAdapter(ItemBinderAdapter adapter) {
        // Package-private and final, so only code in this package can attach the adapter. Until it
        // is attached, getItem and getAdapter dereference or return null.
        this.adapter = adapter;
    }

    /**
     * Returns the item class to which this binder belongs.
     */
    public Class<?> getItemClass() {
        return itemClass;
    }

    /**
     * Returns the item associated with the specified position
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final <T> T getItem(int position) {
        // The position is an adapter-wide position. The cast is unchecked, so a mismatched T fails
        // with a ClassCastException where the caller uses the result.
        return (T) adapter.getItem(position);
    }

    /**
     * Returns the item binder adapter
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final <T extends ItemBinderAdapter> T getAdapter() {
        // The caller picks the adapter subtype. The cast is unchecked, so a wrong choice fails
        // only where the result is used.
        return (T) adapter;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the
     * given type to represent an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent
     * the items of the given type. You can either create a new View
     * manually or inflate it from an XML layout file.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound
     *                 to an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * should update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect
     * the item at the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    public void onBindViewHolder(VH holder, int position) {
    }
}
