/*
 * Shows withdrawal records for a scrolling display, each row holding an avatar, a nickname and the
 * withdrawn amount. One layout serves every row. The style value given to the constructor sets the
 * text colours of every row and has no setter afterwards.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean;

import java.util.List;

/**
 * 提现轮播页面Adapter
 */
public class SchWithdrawFlipperAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SchWithdrawInfoBean> records;
    /**
     * 1 selects the colour resource for the name and white for the amount; any other value selects
     * the fixed ARGB colours in bindHolder.
     */
    private int style;

    public SchWithdrawFlipperAdapter(Context context, List<SchWithdrawInfoBean> records, int style) {
        this.context = context;
        this.records = records;
        this.style = style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public FlipperVH createHolder(ViewGroup parent, int viewType) {
        return new FlipperVH(LayoutInflater.from(context).inflate(R.layout.sch_cash_out_shuffling_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FlipperVH) holder, position);
    }

    public void bindHolder(FlipperVH vh, final int position) {

        // The avatar value is turned into a URL by ImageUrlBuilder, and the default head drawable
        // is shown if the load fails.
        SchWithdrawInfoBean item = records.get(position);
        // 加载头像图片
        Glide.with(context)
                .load(ImageUrlBuilder.buildImageUrl(item.getHeadPic()))
                .error(R.drawable.sch_my_def_head)
                .into(vh.avatar);

        vh.name.setText(item.getNickName() + "");
        // The amount is wrapped in the prefix "已提现" and the suffix "元", so an amount of 50 shows
        // as "已提现50元".
        vh.money.setText("已提现" + item.getAmount() + "元");

        // Both colours are set in each branch, so a recycled row always matches the current style.
        if (style == 1) {
            vh.name.setTextColor(context.getResources().getColor(R.color.sch_bonus_tv_shuffling_name));
            vh.money.setTextColor(Color.WHITE);
        } else {
            vh.name.setTextColor(0xffc00404);
            vh.money.setTextColor(0xff333333);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class FlipperVH extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView name;
        private TextView money;

        public FlipperVH(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.sch_img_head);
            name = itemView.findViewById(R.id.sch_name);
            money = itemView.findViewById(R.id.sch_money);
        }
    }
}
