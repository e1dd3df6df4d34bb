package com.brimerio.binder.support.v7.recyclerview;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * An {@link ItemBinderAdapter} backed by a list of items.
 */
public class ArrayItemBinderAdapter extends ItemBinderAdapter {
    /**
     * Contains the list of objects that represent the data of this
     * ArrayItemBinderAdapter. The content of this list is referred to as
     * "the array" in the documentation.
     */
    ArrayList<Object> items;

    /**
     * Lock used to modify the content of {@link #items}. Any write operation
     * performed on the list should be synchronized on this lock.
     */
    final Object lock = new Object();

    /**
     * Constructor
     */
    public ArrayItemBinderAdapter() {
        items = new ArrayList<Object>();
    }

    /**
     * Set multiple items of this array adapter to be the given list
     *
     * @param objects the items
     */
    public void set(Collection<? extends Object> objects) {
        // The new list is built from the given collection, so later changes to that collection do
        // not reach the adapter. Only the shared prefix is reported as changed.
        synchronized (lock) {
            int oldCount = items.size();
            int newCount = objects.size();
            items = new ArrayList<Object>(objects);
            // Example: 5 old items and 3 new ones give changed 0..2 and removed 3..4.
            if (oldCount > newCount) {
                notifyItemRangeChanged(0, newCount);
                notifyItemRangeRemoved(newCount, oldCount - newCount);
            } else {
                // Example: 2 old items and 5 new ones give changed 0..1 and inserted 2..4. With
                // equal counts, the insert range is empty.
                notifyItemRangeChanged(0, oldCount);
                notifyItemRangeInserted(oldCount, newCount - oldCount);
            }
        }
    }

    /**
     * Set a single object at the specific {@code index} in the adapter
     *
     * @param index  the index
     * @param object the object
     */
    public void set(int index, Object object) {
        synchronized (lock) {
            // An out-of-range index throws here, before any notification is sent.
            items.set(index, object);
            notifyItemChanged(index);
        }
    }

    /**
     * Adds the specified object at the specific {@code index} of the array.
     *
     * @param index  the index to insert the object
     * @param object the object to add
     */
    public void add(int index, Object object) {
        synchronized (lock) {
            items.add(index, object);
            notifyItemInserted(index);
        }
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param object the object to add
     */
    public void add(Object object) {
        synchronized (lock) {
            items.add(object);
            // After add, size() - 1 is the position of the appended item.
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Adds the specified collection at the end of the array.
     *
     * @param collection the items to add
     */
    public void addAll(Collection<? extends Object> collection) {
        synchronized (lock) {
            int start = items.size();
            // addAll returns false for an empty collection, so no empty range is ever notified.
            if (items.addAll(collection)) {
                notifyItemRangeInserted(start, items.size() - start);
            }
        }
    }

    /**
     * Adds the specified items at the end of the array.
     *
     * @param objects the items to add
     */
    public void addAll(Object... objects) {
        synchronized (lock) {
            int start = items.size();
            // Collections.addAll returns false when no objects are passed, so nothing is notified
            // then.
            if (Collections.addAll(items, objects)) {
                notifyItemRangeInserted(start, items.size() - start);
            }
        }
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object the object to remove
     */
    public void remove(Object object) {
        synchronized (lock) {
            // Matching uses equals. Only the first matching occurrence is removed, and a missing
            // object does nothing.
            int index = items.indexOf(object);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        synchronized (lock) {
            int start = items.size();
            // Clearing an already empty list sends no notification.
            if (start > 0) {
                items.clear();
                notifyItemRangeRemoved(0, start);
            }
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained
     *                   in this adapter.
     */
    public void sort(Comparator<? super Object> comparator) {
        synchronized (lock) {
            // Positions may move arbitrarily, so the whole range is reported as changed. Equal
            // elements keep their relative order.
            Collections.sort(items, comparator);
            notifyItemRangeChanged(0, items.size());
        }
    }

    /**
     * Returns whether the adapter holds no items.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    @NonNull
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the position of the object in the array.
     *
     * @param object the object
     * @return the position of the object or -1 if not found
     */
    public int getPosition(Object object) {
        return items.indexOf(object);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items are inserted, removed or
        // sorted before it.
        return position;
    }
}
