/*
 * Shows a list of BigMainBean SKU entries in a RecyclerView, each row with a cover image, a name
 * and a divider, and lets a tap switch the active SKU. The adapter keeps its own list, which
 * updateData refills in place. Selection lives on the beans themselves. A tap clears every flag,
 * calls SkuSwitchHelper.switchSku, marks the tapped bean, reports it to the registered listener
 * and rebinds all rows so that the selected name takes the theme color. Taps do nothing until
 * setOnSkuSelectListener has been called.
 */
package com.evdanix.app.net.school.ui.main.side;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;

import java.util.ArrayList;
import java.util.List;

public class NavigatorSkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<BigMainBean> skuList;

    private OnSkuSelectListener listener;

    /**
     * A null list becomes an empty ArrayList, so the clear, addAll and size calls later never meet
     * null. A non-null list is held by reference, so updateData changes the caller's list.
     */
    public NavigatorSkuAdapter(Context context, List<BigMainBean> skuList) {
        this.context = context;
        this.skuList = skuList;
        if (this.skuList == null) {
            this.skuList = new ArrayList<>();
        }
    }

    /**
     * Null or empty input only shows the refresh-error toast and keeps the current rows. Otherwise
     * the list is cleared, refilled in place and every row is redrawn.
     */
    public void updateData(List<BigMainBean> skuList) {
        if (skuList == null || skuList.isEmpty()) {
            Toast.makeText(context, R.string.sch_refresh_error_tip, Toast.LENGTH_SHORT).show();
        } else {
            this.skuList.clear();
            this.skuList.addAll(skuList);
            this.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sch_item_slidingmenu_select_sku, parent, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkuViewHolder skuHolder = (SkuViewHolder) holder;
        BigMainBean item = skuList.get(position);
        // The last row always shows its divider. Any other row hides it when the next item has the
        // same category teacher (compared with ==), so a divider closes each run of matching
        // items. For categories A, A, B, rows 0, 1 and 2 get hidden, visible and visible.
        if (position == skuList.size() - 1) {
            skuHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            if (skuList.get(position + 1).getCategoryTeacher() == item.getCategoryTeacher()) {
                skuHolder.dividerView.setVisibility(View.GONE);
            } else {
                skuHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        //虚拟商品名字
        if (8 ==AppConfig.getInstance().getAppType()){
            // When AppConfig reports app type 8, the virtual SKU name is shown; for every other
            // type the plain SKU name is shown.
            skuHolder.skuNameText.setText(item.getVirtualSkuName());
        }else{
            skuHolder.skuNameText.setText(item.getSkuName());
        }

        //设置封面
        Glide.with(context).load(ImageUrlBuilder.buildImageUrl(skuList.get(position).getCoverUrl())).into(skuHolder.skuImage);
        // The click uses the position captured when the row was bound. Clearing first leaves
        // exactly one bean selected. notifyDataSetChanged then rebinds every row so that each name
        // color matches its flag.
        skuHolder.naviItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    clearSelection();
                    BigMainBean selectedSku = skuList.get(position);
                    SkuSwitchHelper.switchSku(context, selectedSku);
                    selectedSku.setSelected(true);
                    listener.onSkuSelect(selectedSku.getSku(), position, selectedSku);

                    notifyDataSetChanged();
                }
            }
        });
        // Both branches set a color, so a recycled holder never keeps the color of the item it
        // showed before.
        if (item.isSelected()) {
            skuHolder.skuNameText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
        } else {
            skuHolder.skuNameText.setTextColor(Color.WHITE);
        }
    }

    private void clearSelection() {
        for (BigMainBean sku : skuList) {
            sku.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor already makes the list non-null, so this check is only a guard.
        return skuList == null ? 0 : skuList.size();
    }

    public void setOnSkuSelectListener(OnSkuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bean's getSku value, its adapter position and the bean itself.
     */
    public interface OnSkuSelectListener {
        void onSkuSelect(int sku, int position, BigMainBean bigMainBean);
    }

    /**
     * Looks up the row's views once from sch_item_slidingmenu_select_sku so that each bind can
     * reuse them.
     */
    class SkuViewHolder extends RecyclerView.ViewHolder {

        LinearLayout skuLayout;
        ImageView skuImage;
        TextView skuNameText;
        TextView categoryNameText;
        View dividerView;
        LinearLayout naviItemLayout;

        SkuViewHolder(View itemView) {
            super(itemView);
            naviItemLayout = itemView.findViewById(R.id.ll_home_navi_item);
            categoryNameText = itemView.findViewById(R.id.slidingmenu_item_categoryname_tv);
            skuImage = itemView.findViewById(R.id.slidingmenu_item_sku_iv);
            skuNameText = itemView.findViewById(R.id.slidingmenu_item_skuname_tv);
            skuLayout = itemView.findViewById(R.id.slidingmenu_item_sku_ll);
            dividerView = itemView.findViewById(R.id.slidingmenu_item_divider_v);
        }
    }
}
