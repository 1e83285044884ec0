/*
 * Feeds the home RecyclerView from a list of FunctionItem rows, choosing a layout and holder by
 * each row's view type and binding it with the matching listener. Types 1, 2, 3 and 4 map to the
 * module, talent, activity and post rows whose item subclasses set those types in their
 * constructors. Any other type gets a placeholder holder that onBindViewHolder has no branch for,
 * so it stays unbound.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.adapter.UnknownViewHolder;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter {
    private List<FunctionItem> items;
    private ModuleViewHolder.ModuleListener moduleListener;
    private PostViewHolder.PostListener postListener;
    private ActivityViewHolder.ActivityListener activityListener;

    /**
     * Package-visible reference to the holder that last bound a talent row; it is replaced on
     * every such bind.
     */
    TalentViewHolder talentHolder;
    private TalentViewHolder.TalentListener talentListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sch_item_home_function_module, parent, false);
            return new ModuleViewHolder(itemView);
        } else if (3 == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sch_item_home_function_activity, parent, false);
            return new ActivityViewHolder(itemView);
        } else if (4 == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sch_item_home_function_top_topic, parent, false);
            return new PostViewHolder(itemView);
        } else if (2 == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sch_item_home_function_talent, parent, false);
            return new TalentViewHolder(itemView);
        }
        // RecyclerView needs a non-null holder even for unrecognised types, so a placeholder is
        // returned instead of throwing.
        return new UnknownViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast trusts that an item's view type matches its subclass, so a plain FunctionItem
        // built with type 1 would throw ClassCastException here; listeners may be null because
        // every holder checks before calling them.
        if (1 == getItemViewType(position)) {
            ((ModuleViewHolder) holder).bind((ModuleItem) items.get(position), moduleListener);
        } else if (3 == getItemViewType(position)) {
            ((ActivityViewHolder) holder).bind((ActivityItem) items.get(position), activityListener);
        } else if (4 == getItemViewType(position)) {
            ((PostViewHolder) holder).bind((PostItem) items.get(position), postListener);
        } else if (2 == getItemViewType(position)) {
            if (null != talentHolder) {
                talentHolder = null;
            }
            talentHolder = (TalentViewHolder) holder;
            talentHolder.bind((TalentItem) items.get(position), talentListener);
        }
    }

    @Override
    public int getItemCount() {
        // items must be set before the RecyclerView first asks for the count, or this throws
        // NullPointerException.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }
}
