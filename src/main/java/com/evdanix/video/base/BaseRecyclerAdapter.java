/*
 * Base RecyclerView adapter that keeps its own list of items and wires click and long-click
 * callbacks onto each bound row before handing the row to the subclass's onBindItem.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.utils.BindingClickHelper;
import com.evdanix.video.utils.ViewClickListeners;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;

    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        // The adapter owns this list; setItems copies into it rather than keeping the caller's
        // list.
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears, then adds, so passing this adapter's own items list leaves it empty, and null
     * throws. notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public OnItemClickListener2 onItemClickListener;

    public interface OnItemClickListener2 {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.onItemClickListener = listener2;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Captured at bind time and reported by both listeners, so callbacks get the layout
        // position the row had when it was bound.
        final int layoutPosition = holder.getLayoutPosition();

        // Clicks go through BindingClickHelper's throttled binding; nothing is reported when no
        // item click listener is set.
        BindingClickHelper.bindThrottledClick(holder.itemView, new ViewClickListeners.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("BindingClickHelper", "onclick");
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, layoutPosition);
                }

            }
        });



        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, layoutPosition);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        onBindItem(holder, position);
    }

    abstract protected void onBindItem(VH holder, int position);
}
