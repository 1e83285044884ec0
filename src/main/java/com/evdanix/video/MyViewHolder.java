/*
 * Caches one row's title TextView and icon ImageView, found once when the holder is created, so a
 * RecyclerView adapter can bind rows without repeated view lookups.
 */
package com.evdanix.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolder extends RecyclerView.ViewHolder{

    TextView titleView;
    ImageView iconView;
    public MyViewHolder(View view){
        super(view);
        titleView = (TextView)view.findViewById(R.id.tv_navigat_title);
        iconView = (ImageView)view.findViewById(R.id.iv_navigat_huayiao);
    }
}
