/*
 * Supplies a wheel with its item count and item views. getItem and getEmptyItem receive a
 * convertView to reuse, and registered observers hear of data changes.
 */
package com.evdanix.cet.area.select.dialog;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** Gives a wheel its item views. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
