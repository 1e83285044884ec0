/*
 * Recycler adapter that lists navigation entities by title and marks the selected entity with a
 * highlight colour and a visible icon. RecyclerView creates rows through onCreateViewHolder, which
 * delegates to createItemViewHolder, and binds them through onBindItem, which casts the holder and
 * delegates to bindItemViewHolder.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;

public class ContentNavigtAdapter extends BaseRecyclerAdapter<NavigatEntity, RecyclerView.ViewHolder> {

    private Context context;

    public ContentNavigtAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // This cast holds only because createItemViewHolder is the single source of holders; any
        // other holder type would throw ClassCastException here.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        bindItemViewHolder(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public  MyViewHolder  createItemViewHolder(ViewGroup parent, int viewType){
        //加载自定义的布局文件
        View rowView = LayoutInflater.from(context).inflate(R.layout.video_view_contentnavigt_item, null);
        return new MyViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        // Every item is shown, with no upper cap.
        return items.size();
    }

    protected void bindItemViewHolder(MyViewHolder holder, int position){
        holder.titleView.setText(items.get(position).getTitle());
        //选中项高亮显示
        if(items.get(position).isSelect()){
            holder.titleView.setTextColor(context.getResources().getColor(R.color.navigat_title_sel_tv_color));
            holder.iconView.setVisibility(View.VISIBLE);
        }else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.navigat_title_nor_tv_color));
            holder.iconView.setVisibility(View.GONE);
        }
    }

}
