/*
 * Binds a data item of type T to a RecyclerView.ViewHolder at a given adapter position.
 */
package com.evdanix.ssx.lib_common.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderBinder<T> {
    /**
     * A shared raw-typed binder whose bind does nothing, for when no binding is wanted.
     */
    ViewHolderBinder EMPTY = new ViewHolderBinder<Object>() {
         @Override
         public void bind(RecyclerView.ViewHolder viewHolder, Object data, int position) {
         }
    };

    void bind(RecyclerView.ViewHolder viewHolder, T data, int position);
}
