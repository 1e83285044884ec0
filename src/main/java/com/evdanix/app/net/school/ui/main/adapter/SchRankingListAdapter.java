/*
 * Shows a ranking of users by study time, with an optional footer row that the data itself marks.
 * Each UserInfoRankBean whose isIsfooter is true becomes a footer view. All others become rank
 * rows with a medal or number, a truncated name, an avatar loaded by Glide, a VIP badge and a time
 * value. setTimeMode chooses minutes or hours for the time column and its unit label on later
 * binds.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.evdanix.app.net.school.bean.UserInfoRankBean;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;

import java.util.List;
import java.util.Locale;

/**
 * 排行榜Adapter
 */
public class SchRankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<UserInfoRankBean> rankList;

    /**
     * 0 selects minutes and any other value selects hours; it stays 0 until setTimeMode is called.
     */
    private int timeMode;

    public SchRankingListAdapter(Context context, List<UserInfoRankBean> rankList) {
        this.context = context;
        this.rankList = rankList;

    }

    /**
     * Only stores the mode. Rows already on screen keep the old unit until they are bound again,
     * because nothing here notifies the adapter.
     */
    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    @Override
    public int getItemViewType(int position) {

        // -1 is the footer type and 1 the rank-row type, and onCreateViewHolder branches on these
        // same values.
        if (rankList.get(position).isIsfooter()) {
            return -1;
        } else {
            return 1;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == -1) {
            // 尾部
            View view =
                    LayoutInflater.from(context).inflate(R.layout.sch_item_ranking_footer, parent, false);
            holder = new FooterVH(view);

        } else {
            // item
            View view =
                    LayoutInflater.from(context).inflate(R.layout.sch_item_ranking, parent, false);
            holder = new RankListVH(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        UserInfoRankBean userRank = rankList.get(position);

        // A null entry leaves the holder exactly as it was last bound.
        if (userRank == null) {
            return;
        }
        if (holder instanceof RankListVH) {
            RankListVH hold = (RankListVH) holder;

            // Positions 0, 1 and 2 show the crown images and hide the number and divider. Every
            // branch sets all three views, so a recycled row does not keep another rank's state.
            if (position == 0) {
                hold.crown.setVisibility(View.VISIBLE);
                hold.crown.setImageResource(R.drawable.sch_item_ranking_one);
                hold.num.setVisibility(View.GONE);
                hold.divider.setVisibility(View.GONE);
            } else if (1 == position) {
                hold.crown.setVisibility(View.VISIBLE);
                hold.crown.setImageResource(R.drawable.sch_item_ranking_two);
                hold.num.setVisibility(View.GONE);
                hold.divider.setVisibility(View.GONE);
            } else if (2 == position) {
                hold.crown.setVisibility(View.VISIBLE);
                hold.crown.setImageResource(R.drawable.sch_item_ranking_three);
                hold.num.setVisibility(View.GONE);
                hold.divider.setVisibility(View.GONE);
            } else {
                hold.num.setVisibility(View.VISIBLE);
                hold.divider.setVisibility(View.VISIBLE);
                // The rank number is the position plus one, zero-padded to two digits: position 3
                // shows "04" and position 11 shows "12", while larger values print in full, so
                // position 120 shows "121".
                hold.num.setText(String.format(Locale.CHINA, "%02d", position + 1));
                hold.crown.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userRank.getUsername())) {
                // Names longer than 8 characters are cut to their first 8 plus "...", so a
                // 10-character name shows 8 characters and an ellipsis. An empty or null name
                // clears the text.
                if (userRank.getUsername().length() > 8) {
                    hold.name.setText(userRank.getUsername().substring(0, 8) + "...");
                } else {
                    hold.name.setText(userRank.getUsername());
                }
            } else {
                hold.name.setText("");
            }

            // The stored image value goes through ImageUrlBuilder before loading, and a failed
            // load shows the default head drawable.
            Glide.with(context)
                    .load(ImageUrlBuilder.buildImageUrl(userRank.getImgUrl()))
                    .error(R.drawable.sch_my_def_head)
                    .into(hold.head);
            // VIP status 0 hides the badge with INVISIBLE, which keeps its space in the layout;
            // any other status shows it.
            hold.vipIcon.setVisibility(userRank.getVipStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
            hold.minLabel.setText(timeMode == 0 ? "min" : "h");
            // The unit label and the value switch together on timeMode: getLearnTime with "min"
            // for 0, and getStudyTimeHour with "h" otherwise.
            hold.time.setText(timeMode == 0 ? userRank.getLearnTime() : userRank.getStudyTimeHour());
        }

    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    public class FooterVH extends RecyclerView.ViewHolder {

        public FooterVH(View itemView) {
            super(itemView);

        }
    }

    public class RankListVH extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView time;
        private CircleImageView head;
        private ImageView crown;
        private TextView num;
        private View divider;
        private ImageView vipIcon;
        private TextView minLabel;


        public RankListVH(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.sch_item_ranking_name);
            time = itemView.findViewById(R.id.sch_item_ranking_time);
            head = itemView.findViewById(R.id.sch_item_ranking_head);
            crown = itemView.findViewById(R.id.sch_ranking_img_crown);
            num = itemView.findViewById(R.id.sch_item_ranking_num);
            divider = itemView.findViewById(R.id.sch_item_ranking_view);
            vipIcon = itemView.findViewById(R.id.sch_item_ranking_img_vip);
            minLabel = itemView.findViewById(R.id.sch_item_ranking_min);

        }
    }


}
