/*
 * Shows each coupon-detail entry as a row with its name, its amount, its validity period and the
 * time it was created. All dates are formatted through DateUtil with fixed patterns.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchCouponDetailHttpBean;
import com.evdanix.ssx.lib_common.utils.DateUtil;

import java.util.List;

public class SchCouponDetailAdapter extends RecyclerView.Adapter<SchCouponDetailAdapter.CouponDetailVH> {

    private Context context;
    private List<SchCouponDetailHttpBean> coupons;

    /**
     * Unlike the other adapters here, this constructor takes the list before the context.
     */
    public SchCouponDetailAdapter(List<SchCouponDetailHttpBean> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    @NonNull
    @Override
    public CouponDetailVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sch_item_coupon_detail, parent, false);
        return new CouponDetailVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponDetailVH holder, int position) {
        SchCouponDetailHttpBean couponDetail = coupons.get(position);
        holder.nameView.setText(couponDetail.getName() + " ");
        holder.moneyView.setText(couponDetail.getAmount());
        // Start and end dates both use the dotted year.month.day pattern and are joined by a dash.
        // The whole period is then wrapped in parentheses, so it reads as one bracketed range.
        String timeRange = DateUtil.formatDate(couponDetail.getStartDate(), "yyyy.MM.dd")
                + "—"
                + DateUtil.formatDate(couponDetail.getEndDate(), "yyyy.MM.dd");
        holder.timeRangeView.setText("(" + timeRange + ")");
        // The creation time uses month, day and 24-hour time, unlike the full dotted dates of the
        // validity period.
        holder.timeView.setText(DateUtil.formatDate(couponDetail.getCreateTime(), "MM月dd日 HH:mm"));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so the list must be non-null.
        return coupons.size();
    }

    /**
     * Looks up the four text views once per inflated row and keeps them for later binds.
     */
    public class CouponDetailVH extends RecyclerView.ViewHolder {

        private TextView timeRangeView;
        private TextView timeView;
        private TextView moneyView;
        private TextView nameView;

        public CouponDetailVH(@NonNull View itemView) {
            super(itemView);
            timeRangeView = itemView.findViewById(R.id.sch_coupon_detail_time_range);
            timeView = itemView.findViewById(R.id.sch_coupon_detail_time);
            moneyView = itemView.findViewById(R.id.sch_coupon_detail_money);
            nameView = itemView.findViewById(R.id.sch_coupon_detail_name);
        }
    }
}
