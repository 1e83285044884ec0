/*
 * Base adapter holding a context, a layout inflater made from it, and an item list whose size is
 * the row count. Subclasses supply holder creation and binding.
 */
package com.evdanix.specialarea.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter管理
 */

public abstract class RecyclerAdapterManager<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    public RecyclerAdapterManager(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends the new items and refreshes the whole list. A null or empty argument changes nothing
     * and triggers no refresh, and existing items are never cleared here.
     */
    public void addItems(List<T> lists) {
        if (lists != null && !lists.isEmpty()) {
            items.addAll(lists);
            notifyDataSetChanged();
        }
    }

}
