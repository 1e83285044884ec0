/*
 * Generic RecyclerView adapter that keeps its own copy of the items and reports getItemCount from
 * it. On each bind it attaches click and long-click handlers that forward to optional listeners,
 * then hands off to the subclass's bindItem.
 */
package com.evdanix.mock.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public ArrayList<T> items = new ArrayList<>();

    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public View inflate(int layoutRes, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView adds
        // the view itself.
        return inflater.inflate(layoutRes, parent, false);
    }


    /**
     * Copies into the adapter's own list, so later changes to the passed list are not seen, and a
     * null list throws from addAll. Every row is then refreshed.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {

        // The position is captured when the row is bound, so a click reports that position even if
        // items move later without a rebind.
        final int layoutPosition = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so a listener set after binding still receives
                // clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, layoutPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, layoutPosition);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        bindItem(holder, position);
    }


    protected abstract void bindItem(VH holder, int position);


    private OnItemClickListener2 itemClickListener;
    private OnItemLongClickListener longClickListener;


    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }


    public interface OnItemClickListener2 {

        void onItemClick(View v, int position);
    }
}
