package com.evdanix.ssx.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** An empty row for an item type an adapter does not know. */
public class UnknownViewHolder extends RecyclerView.ViewHolder {

    public UnknownViewHolder(Context context) {
        super(new View(context));
    }
}
