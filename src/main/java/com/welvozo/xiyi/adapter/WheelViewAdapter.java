package com.welvozo.xiyi.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for View representing wheel value
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the adapter changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns the number of items in the wheel
     * @return the items count
     */
    int getItemsCount();

    /**
     * Returns the item's view
     * If convertView is not null, previously created view can be reused.
     * @param index the item's index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the empty item's view
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
