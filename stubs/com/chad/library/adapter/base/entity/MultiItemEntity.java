// Stands in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (only 3.x, with another API, is served).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
