/*
 * Shows module groups in a vertical list, each row holding a title and a nested four-column grid
 * of that group's child entries. Binding a row builds a new SchMyModuleChildAdapter over the
 * group's child list and hands it the same OnModuleClickListener, so a tap on any child in any
 * group reaches one callback.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchMyModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的模块Adapter
 */
public class SchMyModuleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the list given to the constructor; the adapter keeps the caller's list rather
     * than a copy, so getItemCount reflects later changes to that list.
     */
    private List<SchMyModuleBean> modules = new ArrayList<>();

    /**
     * Passed unchanged to every child adapter; it may be null, because the child adapter checks
     * for null before calling it.
     */
    private OnModuleClickListener listener;

    public SchMyModuleAdapter(Context context, List<SchMyModuleBean> modules, OnModuleClickListener listener) {
        this.context = context;
        this.modules = modules;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SchMyModuleViewHodler createHolder(ViewGroup parent, int viewType) {
        return new SchMyModuleViewHodler(LayoutInflater.from(context).inflate(R.layout.sch_item_my_module, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SchMyModuleViewHodler) holder, position);
    }

    public void bindHolder(SchMyModuleViewHodler hodler, final int position) {
        final SchMyModuleBean module = modules.get(position);

        hodler.title.setText(module.getModuletitle());
        // A new four-column GridLayoutManager and a new child adapter are set on every bind, so a
        // recycled row never keeps the previous group's children.
        hodler.recycler.setLayoutManager(new GridLayoutManager(context, 4));

        SchMyModuleChildAdapter chileAdapter = new SchMyModuleChildAdapter(context, module.getListchild(), listener);
        hodler.recycler.setAdapter(chileAdapter);

    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    public class SchMyModuleViewHodler extends RecyclerView.ViewHolder {

        private TextView title;
        private RecyclerView recycler;

        public SchMyModuleViewHodler(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sch_item_my_module_tvtitle);
            recycler = itemView.findViewById(R.id.sch_item_my_module_recy);
        }
    }

    /**
     * Receives taps from child cells, where type and cname are the tapped child's values from
     * SchMyModuleBean.SchMyChildrenBean.
     */
    public interface OnModuleClickListener {

        void onItemClick(int type, String cname);
    }
}
