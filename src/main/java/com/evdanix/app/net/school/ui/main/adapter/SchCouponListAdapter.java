/*
 * Binds coupon cards that show stock, validity dates and, for coupons with a daily limit, a live
 * countdown. A dayStatus of 1 makes the card show daily stock and the countdown row; otherwise it
 * shows total stock and the countdown reads 00:00:00. Cards with stock above zero get the red
 * active style and report taps through CouponClickListener, while sold-out cards turn gray and
 * lose their click handler. Each countdown runs on its coupon bean, and the holder's boundCoupon
 * keeps an earlier coupon's ticks off a recycled row. When a countdown ends, CountdownListener is
 * told.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchCouponListHttpBean;
import com.evdanix.app.net.school.ui.main.funtions.TimerListener;
import com.evdanix.ssx.lib_common.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchCouponListAdapter extends RecyclerView.Adapter<SchCouponListAdapter.CouponListVH> {

    private Context context;
    private List<SchCouponListHttpBean.CouponsBean> coupons;
    private CouponClickListener clickListener;
    /**
     * Called when any coupon's countdown finishes, after that coupon's timer has been cancelled.
     */
    private CountdownListener countdownListener;

    public SchCouponListAdapter(Context context, List<SchCouponListHttpBean.CouponsBean> coupons, CouponClickListener clickListener, CountdownListener countdownListener) {
        this.context = context;
        this.coupons = coupons;
        this.clickListener = clickListener;
        this.countdownListener = countdownListener;
    }

    @NonNull
    @Override
    public CouponListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sch_item_coupon_list, parent, false);
        return new CouponListVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponListVH holder, int position) {
        final SchCouponListHttpBean.CouponsBean coupon = coupons.get(position);
        // Recorded first so the tick callbacks below can tell whether this holder still shows this
        // coupon.
        holder.boundCoupon = coupon;
        // Daily-limited coupons (dayStatus 1) count remaining daily stock and others count total
        // stock. This one value drives the label, the style and whether the countdown runs.
        final int displayValue;
        if (coupon.getDayStatus() == 1) {
            displayValue = coupon.getDayStockNum();
        } else {
            displayValue = coupon.getStockNum();
        }
        holder.nameView.setText(coupon.getName());
        holder.timeView.setText(DateUtil.formatDate(coupon.getStartDate(), "yyyy.MM.dd") + "—" + DateUtil.formatDate(coupon.getEndDate(), "yyyy.MM.dd"));
        holder.numView.setText(displayValue + "张");
        holder.moneyView.setText(coupon.getAmount());
        holder.timeLayout.setVisibility(coupon.getDayStatus() == 1 ? View.VISIBLE : View.GONE);
        // Set on every bind and then removed by applyInactiveStyle for empty stock, so it must
        // stay before the style call. The position passed on is the one current at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCouponClick(position, coupon.getId());
            }
        });
        if (displayValue > 0) {
            applyActiveStyle(holder);
        } else {
            applyInactiveStyle(holder);
        }
        // Zeros are written for non-daily coupons and for sold-out daily ones, which also clears
        // digits left behind by a recycled holder.
        if (coupon.getDayStatus() != 1 || displayValue <= 0) {
            holder.hoursView.setText("00");
            holder.minutesView.setText("00");
            holder.secondsView.setText("00");
        } else {
            // Remaining milliseconds until the coupon's residue end time, recomputed from the
            // current time on each bind and stored on the coupon before its timer starts.
            int countDown = (int) (coupon.getResidueEndTime() - new Date().getTime());
            coupon.setDownTime(countDown);
            coupon.setDownTimerListener(new TimerListener() {
                @Override
                public void onFinish() {
                    // The coupon's own timer is cancelled before the adapter's listener is told.
                    coupon.cancelDownTimer();
                    countdownListener.onCountdownFinished();
                }

                @Override
                public void onTick(long millis) {
                    // A recycled holder may now show another coupon, and this check stops the old
                    // coupon's ticks from overwriting its digits.
                    if (holder.boundCoupon != coupon) {
                        return;
                    }
                    long seconds, minutes, hours;

                    // Splits the remaining time into clock fields, with hours wrapping at 24. For
                    // example, 3,725,000 ms is 3,725 s, giving 01, 02 and 05, while 90,000,000 ms
                    // (25 h) shows the hours as 01.
                    seconds = millis / 1000 % 60;
                    minutes = millis / 1000 / 60 % 60;
                    hours = millis / 1000 / 60 / 60 % 24;
                    // A fixed locale keeps the two-digit formatting the same whatever the device
                    // locale is.
                    holder.hoursView.setText(String.format(Locale.CHINA, "%02d", hours));
                    holder.minutesView.setText(String.format(Locale.CHINA, "%02d", minutes));
                    holder.secondsView.setText(String.format(Locale.CHINA, "%02d", seconds));
                }
            });
            coupon.startDownTimer();
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Red card and text colors for coupons with stock. It sets no click handler and relies on the
     * one bound earlier in onBindViewHolder.
     */
    private void applyActiveStyle(CouponListVH holder) {
        holder.cardLayout.setBackgroundResource(R.drawable.sch_coupon_card_bg_red);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.sch_gray_33));
        holder.moneyView.setTextColor(context.getResources().getColor(R.color.sch_red_F24A4A));
        holder.numView.setTextColor(context.getResources().getColor(R.color.sch_red_F24A4A));
        holder.hoursView.setBackgroundResource(R.drawable.sch_shape_3_f24a4a);
        holder.minutesView.setBackgroundResource(R.drawable.sch_shape_3_f24a4a);
        holder.secondsView.setBackgroundResource(R.drawable.sch_shape_3_f24a4a);
        holder.yuanView.setTextColor(context.getResources().getColor(R.color.sch_red_F24A4A));
        holder.seckillView.setTextColor(context.getResources().getColor(R.color.sch_gray_66));
        holder.numNameView.setTextColor(context.getResources().getColor(R.color.sch_gray_66));
        holder.decorOneView.setTextColor(context.getResources().getColor(R.color.sch_red_F24A4A));
        holder.decorTwoView.setTextColor(context.getResources().getColor(R.color.sch_red_F24A4A));
    }

    /**
     * Gray card and text for coupons without stock. It also removes the card's click handler, so
     * sold-out coupons ignore taps.
     */
    private void applyInactiveStyle(CouponListVH holder) {
        holder.cardLayout.setBackgroundResource(R.drawable.sch_coupon_card_bg_gray);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.moneyView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.numView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.hoursView.setBackgroundResource(R.drawable.sch_shape_3_999);
        holder.minutesView.setBackgroundResource(R.drawable.sch_shape_3_999);
        holder.secondsView.setBackgroundResource(R.drawable.sch_shape_3_999);
        holder.yuanView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.seckillView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.numNameView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.decorOneView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.decorTwoView.setTextColor(context.getResources().getColor(R.color.font_999));
        holder.itemView.setOnClickListener(null);
    }

    public class CouponListVH extends RecyclerView.ViewHolder {

        private TextView numNameView;
        private TextView nameView;
        private TextView timeView;
        private TextView numView;
        private TextView moneyView;
        private TextView secondsView;
        private TextView minutesView;
        private TextView hoursView;
        private TextView seckillView;
        private TextView yuanView;
        private TextView decorOneView;
        private TextView decorTwoView;
        private ConstraintLayout timeLayout;
        private ConstraintLayout cardLayout;
        /**
         * The coupon this row was last bound to, compared by reference in onTick.
         */
        private SchCouponListHttpBean.CouponsBean boundCoupon;

        public CouponListVH(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sch_item_coupon_name);
            timeView = itemView.findViewById(R.id.sch_item_coupon_time);
            numView = itemView.findViewById(R.id.sch_item_coupon_num);
            moneyView = itemView.findViewById(R.id.sch_item_coupon_money);
            secondsView = itemView.findViewById(R.id.sch_item_coupon_ss);
            minutesView = itemView.findViewById(R.id.sch_item_coupon_mm);
            hoursView = itemView.findViewById(R.id.sch_item_coupon_hh);
            decorOneView = itemView.findViewById(R.id.sch_maoone);
            decorTwoView = itemView.findViewById(R.id.sch_maotwo);
            cardLayout = itemView.findViewById(R.id.sch_item_coupon_layout);
            yuanView = itemView.findViewById(R.id.sch_coupon_yuan);
            seckillView = itemView.findViewById(R.id.sch_coupon_seckill);
            numNameView = itemView.findViewById(R.id.sch_coupon_numname);
            timeLayout = itemView.findViewById(R.id.sch_item_coupon_time_layout);
        }
    }

    public interface CouponClickListener {
        /**
         * Receives the adapter position from bind time and the coupon's id.
         */
        void onCouponClick(int position, int couponId);
    }

    public interface CountdownListener {
        void onCountdownFinished();
    }

}
