/*
 * Adapter that shows at most the first four entities as cells with an image and a title, each
 * followed by a divider. getItemCount enforces the cap, and bindItemViewHolder hides the divider
 * on whichever cell is last on screen. Only one holder type, FunctionViewHolder, is ever created.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 功能项列表，最多显示4项
 */
public class FunctionAdapter extends BaseRecyclerAdapter<NavigatEntity, RecyclerView.ViewHolder> {

    private Context context;

    public FunctionAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail, because onCreateViewHolder always returns a FunctionViewHolder.
        FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
        bindItemViewHolder(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // For example, with 6 items RecyclerView asks for 4 rows, and items 4 and 5 are never
        // bound.
        if(count>4){
            return 4;
        }
        return count;
    }

    protected void bindItemViewHolder(FunctionViewHolder holder, final int selectposition){
        ImageLoader.loadImage(context, holder.imageView, items.get(selectposition).getImageUrl());
        holder.titleView.setText(items.get(selectposition).getTitle());
        // Position 3 is the last row under the cap, and size-1 is the last row when there are
        // fewer than four items. With 3 items, rows 0 and 1 show the divider and row 2 hides it;
        // with 6 items, row 3 hides it.
        if((selectposition == 3) || (selectposition == (items.size()-1))){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            // The divider is shown explicitly because recycled views may come back with it hidden.
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    public  FunctionViewHolder  createItemViewHolder(ViewGroup parent, int viewType){
        //加载自定义的布局文件
        View rowView = LayoutInflater.from(context).inflate(R.layout.video_item_functionmore, null);
        FunctionViewHolder  holder = new FunctionViewHolder(rowView);

        return holder;

    }

    /**
     * Looks up the image, title and divider views once per inflated row, so binding needs no
     * findViewById calls.
     */
    class FunctionViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView imageView;

        TextView titleView;

        FrameLayout dividerView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.sv_functionitem);
            titleView = (TextView) itemView.findViewById(R.id.tv_function);
            dividerView = (FrameLayout) itemView.findViewById(R.id.fl_div);
        }
    }

}
