package com.evdanix.tool_core.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter 的简单封装
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
