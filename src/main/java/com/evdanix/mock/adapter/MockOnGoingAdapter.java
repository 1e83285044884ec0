/*
 * Binds a list of open mock exams into a RecyclerView, each row showing the name, a teacher image
 * and up to two status lines, one for the mock exam and one for a live class. Which lines appear,
 * and what each says, depends on the bean's paper id and authority user id. The labels come from
 * two helpers that also set a status icon on the image view they are given, as a side effect. A
 * tap on a row's content layout hands that row's bean to the OnExamClickListener supplied at
 * construction.
 */
package com.evdanix.mock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.utils.BaseRecyclerAdapter;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.resources.R;

public class MockOnGoingAdapter extends BaseRecyclerAdapter<OpenMockExamListBean, RecyclerView.ViewHolder> {

    /**
     * Called on each tap with the bean of the tapped row.
     */
    OnExamClickListener listener;

    public MockOnGoingAdapter(Context context, OnExamClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OngoingViewHolder.
        bindOngoingItem((OngoingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public OngoingViewHolder createHolder(ViewGroup parent, int viewType) {
        return new OngoingViewHolder(inflate(R.layout.mock_item_mock_on_going, parent));
    }

    protected void bindOngoingItem(OngoingViewHolder holder, int position) {
        // items is the list held by BaseRecyclerAdapter; the final local is captured by the click
        // listener below.
        final OpenMockExamListBean bean = items.get(position);
        holder.name.setText(bean.getName());
        DraweeImageHelper.setImage(holder.teacherImage, UrlUtils.buildUrl(bean.getSmallImg()));
        // With a paper id, the mock line shows the exam action label plus the exam start as MM-dd
        // HH:mm, and the live line appears only with an authority user id. Without a paper id, the
        // live line is hidden and the mock line is reused for the live-class state. For example,
        // paper id 0, authority user id 5 and states 1 give the mock line the live label, the
        // class date and the class start time. Visibility is set in every branch because holders
        // are recycled.
        if (bean.getPaperId() != 0) {
            holder.mockLayout.setVisibility(View.VISIBLE);
            holder.time.setText(resolveActionLabel(bean, holder.mockStateImage) + " " + DateTimeUtils.formatMillis(bean.getExamStartTime(), "MM-dd HH:mm"));
            if (bean.getAuthorityUserId() != 0) {
                holder.livingLayout.setVisibility(View.VISIBLE);
                holder.livingTime.setText(this.resolveStateLabel(bean, holder.livingStateImage) + " " + DateTimeUtils.formatMillis(bean.getClassDate(), "MM-dd") + " " + bean.getClassStartTime());
            } else {
                holder.livingLayout.setVisibility(View.GONE);
            }
        } else {
            holder.livingLayout.setVisibility(View.GONE);
            if (bean.getAuthorityUserId() != 0) {
                holder.mockLayout.setVisibility(View.VISIBLE);
                holder.time.setText(this.resolveStateLabel(bean, holder.mockStateImage) + " " + DateTimeUtils.formatMillis(bean.getClassDate(), "MM-dd") + " " + bean.getClassStartTime());
            } else {
                holder.mockLayout.setVisibility(View.GONE);
            }
        }
        // A new listener is bound on each bind, so a recycled holder reports the bean it currently
        // shows, not the one it was created for.
        BindingClickHelper.bindClick(holder.contentLayout, new Listeners.ClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExamClick(bean);
            }
        });
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter; the views are looked up
     * once per holder and reused on every bind.
     */
    class OngoingViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        TextView livingTime;
        SimpleDraweeView teacherImage;
        RelativeLayout contentLayout;
        SimpleDraweeView mockStateImage;
        SimpleDraweeView livingStateImage;
        LinearLayout mockLayout;
        LinearLayout livingLayout;

        public OngoingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_mock_name);
            time = itemView.findViewById(R.id.tv_mock_time);
            livingTime = itemView.findViewById(R.id.tv_living_time);
            teacherImage = itemView.findViewById(R.id.sdv_teacher);
            contentLayout = itemView.findViewById(R.id.rl_content_layout);
            mockStateImage = itemView.findViewById(R.id.sdv_mock_state);
            livingStateImage = itemView.findViewById(R.id.sdv_living_state);
            mockLayout = itemView.findViewById(R.id.ll_mock);
            livingLayout = itemView.findViewById(R.id.ll_living);
        }
    }

    /**
     * Before the exam start, by ServerTime, the result is the waiting label with the clock icon.
     * Otherwise it starts as the take-exam-now label and the ksks icon, and a record status can
     * change it: 2 or 4 gives the continue label, 100 gives view-report with the ckbg icon, and 0,
     * any other status or a null record keep the default. For example, a current time of 1000 and
     * an exam start of 2000 give the waiting label.
     */
    private String resolveActionLabel(final OpenMockExamListBean bean, SimpleDraweeView draweeView) {
        String actionLabel = "立即考试";
        int resourceId = R.drawable.mock_banji_mock_ksks;
        long currentTime = ServerTime.getCurrentTime();
        long examTime = bean.getExamStartTime();
        if (currentTime < examTime) {
            resourceId = R.drawable.mock_banji_mock_time;
            actionLabel = "等待考试";
        } else {
            ClassMockExamRecordBean classMockExamRecordBean = bean.getClassMockExamRecord();
            if (classMockExamRecordBean != null) {
                if (classMockExamRecordBean.getStatus() == 2 || classMockExamRecordBean.getStatus() == 4) {
                    actionLabel = "继续考试";
                    resourceId = R.drawable.mock_banji_mock_ksks;
                } else if (classMockExamRecordBean.getStatus() == 0) {
                    resourceId = R.drawable.mock_banji_mock_ksks;
                } else if (classMockExamRecordBean.getStatus() == 100) {
                    actionLabel = "查看报告";
                    resourceId = R.drawable.mock_banji_mock_ckbg;
                }
            }
        }
        // The icon goes onto the view passed in before the label is returned, so callers must pass
        // the state image of the same line the label is written to.
        DraweeImageHelper.setImage(draweeView, Integer.valueOf(resourceId));
        return actionLabel;
    }

    /**
     * States 0, 1 and 2 map to the not-started, live and replay labels, each with its own icon.
     * Any other value returns an empty string and leaves the image untouched, so a recycled holder
     * keeps its previous icon.
     */
    private String resolveStateLabel(OpenMockExamListBean bean, SimpleDraweeView draweeView) {
        String stateLabel = "";
        if (bean.getStates() == 0) {
            stateLabel = "未开始";
            DraweeImageHelper.setImage(draweeView, Integer.valueOf(R.drawable.mock_banji_mock_zbwks));
        } else if (bean.getStates() == 1) {
            stateLabel = "直播中";
            DraweeImageHelper.setResourceImage(draweeView, R.drawable.mock_banji_mock_zbz);
        } else if (bean.getStates() == 2) {
            stateLabel = "回放";
            DraweeImageHelper.setImage(draweeView, Integer.valueOf(R.drawable.mock_banji_mock_living));
        }
        return stateLabel;
    }

    /**
     * Implemented by the screen that owns the list; receives the bean of the tapped row.
     */
    public interface OnExamClickListener {

        void onExamClick(OpenMockExamListBean bean);
    }
}
