/*
 * Renders cards for top referrers, each showing an avatar, nickname, time taken, a referral
 * summary and a reward line. setTalents supplies the list and refreshes the whole view, while
 * onCreateViewHolder captures the Context that binding later uses for colours and the analytics
 * event. Binding resets each card to its defaults, starts a new avatar load, and then builds the
 * two coloured texts from the bean. For empty fields, it writes default values back into the bean.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchTalentPeopleBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

/**
 * 达人卡片 Adapter
 */
public class TalentCardAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent in onCreateViewHolder, so it is only available once a holder has been
     * created, which RecyclerView does before binding.
     */
    private Context context;
    /**
     * Holds the list from setTalents. getItemCount reads it directly, so a list must be supplied
     * before the RecyclerView asks for a count.
     */
    List<SchTalentPeopleBean> talents;

    public TalentCardAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new TalentCardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sch_item_talent_draw, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TalentCardViewHolder cardViewHolder = ((TalentCardViewHolder) holder);
        cardViewHolder.itemView.setEnabled(true);

        // 设置默认图片
        cardViewHolder.avatar.setImageResource(R.drawable.sch_default_avatar);

        // 取出当前位置的数据
        SchTalentPeopleBean talentPeopleDetails = talents.get(position);
        // 头像
        try {
            // Clearing first cancels any request still running for this recycled view, so an
            // earlier card's avatar cannot land on this one. Any exception from either call is
            // ignored, which leaves the default avatar in place.
            Glide.with(cardViewHolder.avatar).clear(cardViewHolder.avatar);
            Glide
                    .with(cardViewHolder.avatar)
                    .load(ImageUrlBuilder.buildImageUrl(talentPeopleDetails.headImgUrl))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.sch_default_avatar)
                    .circleCrop()
                    .into(cardViewHolder.avatar);
        } catch (Exception e) {
        }
        // 设置昵称
        cardViewHolder.name.setText("");
        // 设置用时
        cardViewHolder.time.setText("");
        // 设置完成情况信息
        cardViewHolder.recSum.setText("");
        cardViewHolder.recGold.setText("");

        // An empty or null activity name is replaced with "" and written back into the bean, so
        // the format below never prints null.
        talentPeopleDetails.activityName = TextUtils.isEmpty(talentPeopleDetails.activityName) ? "" : talentPeopleDetails.activityName;

        String recSum = String.format(Locale.CHINA, "完成 推荐%1$s位新用户 参与学习", talentPeopleDetails.activityName);
        SpannableStringBuilder recSumText = new SpannableStringBuilder(recSum);
        // The colour span runs from the first space to the last space. With activityName "3", the
        // text is "完成 推荐3位新用户 参与学习", so the span starts at index 2 and ends before index 10,
        // covering " 推荐3位新用户".
        recSumText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_theme_color)), recSum.indexOf(" "), recSum.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        talentPeopleDetails.prizeName = !TextUtils.isEmpty(talentPeopleDetails.prizeName) ? talentPeopleDetails.prizeName : "";
        // The status text depends on activityName: "2" or "5" gives "已发货", and any other value
        // gives "已返现".
        String name = "2".equals(talentPeopleDetails.activityName) || "5".equals(talentPeopleDetails.activityName) ? "已发货" : "已返现";
        String recGold = String.format(Locale.CHINA, "%1$s " + name, talentPeopleDetails.prizeName);
        SpannableStringBuilder recGoldText = new SpannableStringBuilder(recGold);
        // Only the prize name at the start is coloured. With an empty prize name, the span has
        // zero length and the line shows just a leading space and the status.
        recGoldText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA00")), 0, talentPeopleDetails.prizeName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        cardViewHolder.recSum.setText(recSumText);
        cardViewHolder.recGold.setText(recGoldText);
        cardViewHolder.name.setText(talentPeopleDetails.nickName);
        cardViewHolder.time.setText("用时：" + talentPeopleDetails.useTime);

        // 点击事件
        cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only records the "home_DRRB" analytics event.
                MobclickAgent.onEvent(context, "home_DRRB");
            }
        });
    }


    /**
     * Replaces the list reference and redraws all cards.
     */
    public void setTalents(List<SchTalentPeopleBean> talents) {
        this.talents = talents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return talents.size();
    }

    public class TalentCardViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView recSum;
        TextView recGold;

        /**
         * The holder starts with the default avatar and empty texts, and onBindViewHolder resets
         * these again on each bind.
         */
        public TalentCardViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sch_talent_avatar);
            // 设置默认图片
            avatar.setImageResource(R.drawable.sch_default_avatar);
            name = itemView.findViewById(R.id.sch_talent_name);
            name.setText("");
            time = itemView.findViewById(R.id.sch_talent_time);
            time.setText("");
            recSum = itemView.findViewById(R.id.sch_talent_rec_sum);
            recSum.setText("");
            recGold = itemView.findViewById(R.id.sch_talent_rec_gold);
            recGold.setText("");
        }
    }
}
