/*
 * Binds award-detail entries to rows that show a name, a creation time, a balance and a signed
 * amount. Only the first row shows the gap view. A missing name falls back to empty text and a
 * missing balance falls back to zero.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchBonusDetailedHttpBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SchBonusDetailedAdapter extends RecyclerView.Adapter<SchBonusDetailedAdapter.BonusDetailedVM> {

    private Context context;
    /**
     * The caller's list is held by reference, so changes to it appear once the adapter is
     * notified.
     */
    private List<SchBonusDetailedHttpBean.AwardDetailsBean> bonusDetails;

    public SchBonusDetailedAdapter(Context context, List<SchBonusDetailedHttpBean.AwardDetailsBean> bonusDetails) {
        this.context = context;
        this.bonusDetails = bonusDetails;
    }

    @NonNull
    @Override
    public BonusDetailedVM onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sch_item_bonus_details, parent, false);
        return new BonusDetailedVM(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BonusDetailedVM holder, int position) {
        SchBonusDetailedHttpBean.AwardDetailsBean bonusDetails = this.bonusDetails.get(position);
        // A null entry is skipped without touching the row's views.
        if (bonusDetails == null) {
            return;
        }
        // The gap is set both ways because holders are recycled; otherwise a holder first bound at
        // position 0 would keep its gap further down the list.
        if (position == 0) {
            holder.gapView.setVisibility(View.VISIBLE);
        } else {
            holder.gapView.setVisibility(View.GONE);
        }
        String timeString = "";
        // The pattern prints month and day followed by 24-hour HH:mm in the default locale, with a
        // new formatter built on every bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        timeString = dateFormat.format(bonusDetails.getCreateTime());

        String nameString = "";
        if (!TextUtils.isEmpty(bonusDetails.getName())) {
            nameString = bonusDetails.getName();
        } else {
            nameString = "";
        }
        holder.nameView.setText(nameString);
        holder.timeView.setText(timeString);
        // A missing balance prints as 0.00 after the same label.
        if (bonusDetails.getDetailBalance() == null) {
            holder.surplusView.setText("余额: 0.00");
        } else {
            holder.surplusView.setText("余额: " + bonusDetails.getDetailBalance());
        }
        String symbolString = "";
        // Zero counts as positive. The sign is written apart from the absolute value, so -12.5
        // shows as "- 12.5" and 8 shows as "+ 8".
        if (bonusDetails.getMoney().doubleValue() < 0) {
            symbolString = "-";
        } else {
            symbolString = "+";
        }
        holder.moneyView.setText(symbolString + " " + bonusDetails.getMoney().abs());
    }

    @Override
    public int getItemCount() {
        return bonusDetails.size();
    }

    /**
     * Holds the row's four text views and its top gap view, looked up once per inflated row.
     */
    public class BonusDetailedVM extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView timeView;
        private TextView moneyView;
        private TextView surplusView;
        private View gapView;

        public BonusDetailedVM(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sch_item_bonusde_name);
            timeView = itemView.findViewById(R.id.sch_item_bonusde_time);
            moneyView = itemView.findViewById(R.id.sch_item_bonusde_money);
            surplusView = itemView.findViewById(R.id.sch_item_bonusde_surplus);
            gapView = itemView.findViewById(R.id.sch_item_view_gap);
        }
    }

}
