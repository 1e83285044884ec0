/*
 * Keeps its own list of course beans and builds rows from it. getItemViewType picks a date or
 * class row by each bean's course type. onBindViewHolder casts every bean to PubicClassBean and
 * fills either the date text or the class fields. setCourses replaces the whole list, clearBanner
 * filters it, and replaceCourse swaps one entry, each followed by the matching notify call. Clicks
 * on class rows call the listener with the holder, the bean and the adapter position read at tap
 * time.
 */
package com.evdanix.app.net.school.ui.living;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.bean.BaseCourseBean;
import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.recyclerview.ViewHolderBinder;
import com.evdanix.ssx.lib_common.utils.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live-class list: a date row (type 4) heads each day's classes, then one row per class
 * (type 1) with its teacher, time and state. A tap on a class row goes to the item click listener
 * with the row's position.
 */
public class LivingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CLASS = 1;
    private static final int TYPE_DATE = 4;

    private Context context;
    /**
     * The adapter owns this list. Callers' lists are copied into it, never kept.
     */
    private List<BaseCourseBean> courses = new ArrayList<>();
    /**
     * Must be set before a class row is tapped, because the click handler calls it with no null
     * check.
     */
    private ViewHolderBinder<BaseCourseBean> itemClickListener;

    public LivingAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ViewHolderBinder<BaseCourseBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears and refills rather than keeping the caller's list, so later changes to that list do
     * not reach the adapter without another call. A null list makes addAll throw.
     */
    public void setCourses(List<BaseCourseBean> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    /**
     * Takes the banner rows out of the list.
     */
    public void clearBanner() {
        // Removes through the iterator, since removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<BaseCourseBean> it = courses.iterator(); it.hasNext(); ) {
            if (it.next().getMyCourseType() == BaseCourseBean.COURSE_TYPE_BANNER) it.remove();
        }
        notifyDataSetChanged();
    }

    /**
     * The position must already exist: List.set throws IndexOutOfBoundsException otherwise. Only
     * that one row is redrawn.
     */
    public void replaceCourse(PubicClassBean course, int position) {
        courses.set(position, course);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // An open-group bean becomes a date header, and every other course type becomes a class
        // row. For example, the list [open group, course, course] gives the types 4, 1, 1.
        return courses.get(position).getMyCourseType() == BaseCourseBean.COURSE_TYPE_OPEN_GROUP ? TYPE_DATE : TYPE_CLASS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE) {
            return new DateVH(LayoutInflater.from(context).inflate(R.layout.sch_item_living_date, parent, false));
        }
        return new ClassVH(LayoutInflater.from(context).inflate(R.layout.sch_item_living, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Both row kinds read from the same bean, so date entries must be PubicClassBean as well.
        final PubicClassBean course = (PubicClassBean) courses.get(position);
        if (holder instanceof DateVH) {
            ((DateVH) holder).dateView.setText(DateUtil.formatDate(course.getStartDate(), "MM月dd日"));
            // Date rows stop here and get no click listener.
            return;
        }
        ClassVH vh = (ClassVH) holder;
        vh.titleView.setText(course.getTitle());
        vh.teacherView.setText(course.getTeacherName());
        // Start and end are joined with a dash, so a start of 19:00 and an end of 20:00 read
        // "19:00-20:00".
        vh.timeView.setText(course.getStartTime() + "-" + course.getEndTime());
        // Booking marks the row with state 1 before the server's answer comes.
        boolean booked = course.isAppointment() || course.getState() == 1;
        // The state text comes from getStates. In class shows "in class". Not started shows
        // "booked" or "book" depending on the booked flag. Anything else shows "replay".
        if (course.getStates() == PubicClassBean.CLASS_STATE_IN_CLASS) {
            vh.stateView.setText(R.string.sch_living_state_in_class);
        } else if (course.getStates() == PubicClassBean.CLASS_STATE_NOT_STARTED) {
            vh.stateView.setText(booked ? R.string.sch_living_state_booked : R.string.sch_living_state_book);
        } else {
            vh.stateView.setText(R.string.sch_living_state_replay);
        }
        vh.subscribeView.setText(context.getString(R.string.sch_living_subscribe_num, course.getSubscribeNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the position stays right after rows
                // above are inserted or removed, even though the listener was set at bind time.
                itemClickListener.bind(holder, course, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    private static class DateVH extends RecyclerView.ViewHolder {
        private TextView dateView;

        DateVH(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.sch_item_living_date);
        }
    }

    private static class ClassVH extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView teacherView;
        private TextView timeView;
        private TextView stateView;
        private TextView subscribeView;

        ClassVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sch_item_living_title);
            teacherView = itemView.findViewById(R.id.sch_item_living_teacher);
            timeView = itemView.findViewById(R.id.sch_item_living_time);
            stateView = itemView.findViewById(R.id.sch_item_living_state);
            subscribeView = itemView.findViewById(R.id.sch_item_living_subscribe);
        }
    }
}
