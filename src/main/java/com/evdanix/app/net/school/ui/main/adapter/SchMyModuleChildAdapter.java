/*
 * Fills one group's grid with icon-and-name cells and forwards each tap to the shared
 * OnModuleClickListener. All cells use one layout, and binding chooses between a started frame
 * animation and a static image based on the cell's name.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchMyModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块子项目Adapter
 */
public class SchMyModuleChildAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor's list, which the adapter reads directly for both counts and
     * binding.
     */
    private List<SchMyModuleBean.SchMyChildrenBean> items = new ArrayList<SchMyModuleBean.SchMyChildrenBean>();
    private SchMyModuleAdapter.OnModuleClickListener listener;

    public SchMyModuleChildAdapter(Context context, List<SchMyModuleBean.SchMyChildrenBean> items, SchMyModuleAdapter.OnModuleClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SchMyModuleChildVH createHolder(ViewGroup parent, int viewType) {
        return new SchMyModuleChildVH(LayoutInflater.from(context).inflate(R.layout.sch_item_my_module_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SchMyModuleChildVH) holder, position);
    }

    public void bindHolder(SchMyModuleChildVH vh, final int position) {
        vh.name.setText(items.get(position).getCname());
        // Only the cell named "福利社" is animated. Its resource id is set as the view background,
        // which is then cast to AnimationDrawable and started, so that resource must be an
        // animation list. Every other cell uses the id as its image source instead.
        if ("福利社".equals(items.get(position).getCname())) {
            vh.image.setBackgroundResource(items.get(position).getCimgid());
            AnimationDrawable drawable = (AnimationDrawable) vh.image.getBackground();
            drawable.start();
        } else {
            vh.image.setImageResource(items.get(position).getCimgid());
        }

        // The click handler uses the position passed to this bind to look up the type and name
        // when tapped. If the listener is null, a tap does nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(items.get(position).getType(),
                            items.get(position).getCname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SchMyModuleChildVH extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;

        public SchMyModuleChildVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sch_item_my_cmodule_img);
            name = itemView.findViewById(R.id.sch_item_my_cmodule_name);
        }
    }
}
