/*
 * Binds the home module row: a header with today's date, the study-day line, an exercise progress
 * label and a flow layout of tab views rebuilt from the item on every bind. Tab and exercise
 * clicks all come back to the holder's single onClick, which tells them apart by view tag and
 * forwards them to the listener given in bind. While the guide flag is unset, each bind also
 * measures the exercise block and the flow layout after layout and posts their screen bounds over
 * EventBus as a ShadowPair.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.dialog.ShadowConfig;
import com.evdanix.app.net.school.ui.dialog.ShadowPair;
import com.evdanix.ssx.lib_common.ui.widget.PysunFlowLayout;
import com.evdanix.ssx.lib_common.utils.DateUtil;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 首页Module ViewHolder
 */
public class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private ModuleItem moduleItem;
    private ModuleListener listener;

    public TextView examDistanceText;
    public TextView studyDaysText;
    public TextView exerciseProgressText;
    public PysunFlowLayout flowLayout;
    public ImageView exerciseBackground;
    public ConstraintLayout exerciseLayout;

    /**
     * Maps each tab tag to its tab for click lookup and is rebuilt with the views on each bind;
     * duplicate tags overwrite, so every view with that tag reports the last such tab.
     */
    private Map<String, ModuleItem.ModuleTab> tabsByTag = new HashMap<>();

    public interface ModuleListener {
        void onTabClick(ModuleItem.ModuleTab tab);

        void onExerciseClick(int bid);
    }

    public ModuleViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        examDistanceText = itemView.findViewById(R.id.sch_exam_distance_time);
        studyDaysText = itemView.findViewById(R.id.sch_exam_study_days);
        exerciseProgressText = itemView.findViewById(R.id.sch_tv_exercise_progress);
        flowLayout = itemView.findViewById(R.id.sch_py_module);
        exerciseLayout = itemView.findViewById(R.id.sch_cl_home_exercise);
        exerciseBackground = itemView.findViewById(R.id.sch_item_iv_day_ex_bg);

        // 练习背景
        final RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation((int) (context.getResources().getDisplayMetrics().density * 10)));
        // Loaded once per holder with corners rounded by 10 dp converted to pixels through display
        // density; binds do not touch it.
        Glide.with(exerciseBackground)
                .load(R.drawable.sch_ic_exercise_bg)
                .apply(requestOptions)
                .into(exerciseBackground);
    }

    /**
     * Returns field followed by content with size and color spans over the content part only:
     * field "3" and content "/8" give "3/8" with both spans on indices 1 to 3, leaving "3" in the
     * view's default style.
     */
    private SpannableStringBuilder buildSpan(String field, String content, int sizeInDp, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(field + content);
        AbsoluteSizeSpan adSpan = new AbsoluteSizeSpan(ScreenUtil.dpToPx(sizeInDp));
        ForegroundColorSpan fcSpan = new ForegroundColorSpan(color);

        builder.setSpan(adSpan, field.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(fcSpan, field.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    public void bind(ModuleItem item, ModuleListener l) {
        this.listener = l;
        this.moduleItem = item;

        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1.
        examDistanceText.setText(context.getResources().getString(R.string.comm_time_with_week,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                DateUtil.weekdayName(calendar.get(Calendar.DAY_OF_WEEK))));
        if (SkuSwitchHelper.isLoggedIn()) {
            if (item.studyDays > 0) {
                String days = String.format(Locale.CHINA, "坚持学习 %1$d 天", item.studyDays);
                SpannableStringBuilder builder = new SpannableStringBuilder(days);
                AbsoluteSizeSpan adSpan = new AbsoluteSizeSpan(ScreenUtil.dpToPx(17));
                ForegroundColorSpan fcSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_theme_color));
                StyleSpan ssSpan = new StyleSpan(Typeface.BOLD);

                // The spans run from the first space up to, but not including, the last: for 12
                // days the text is "坚持学习 12 天", the spaces sit at indices 4 and 7, so indices 4 to
                // 6 (" 12") are colored, set to 17 dp and bolded.
                builder.setSpan(fcSpan, days.indexOf(" "), days.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(adSpan, days.indexOf(" "), days.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(ssSpan, days.indexOf(" "), days.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                studyDaysText.setText(builder);
            } else {
                studyDaysText.setText("同步我的学习天数");
            }


            exerciseProgressText.setText(item.title);
            // The progress reads title, then "/" and subtitle, with only the "/subtitle" part
            // styled.
            exerciseProgressText.setText(buildSpan(item.title, "/" + item.subtitle, 18, Color.parseColor("#FFA423")));
        } else {
            studyDaysText.setText("同步我的学习天数");
            // When logged out the label is a fixed "0/4" with "/4" styled.
            exerciseProgressText.setText(buildSpan("0", "/4", 18, Color.parseColor("#FFA423")));
        }

        // A recycled holder keeps its old children and map entries, so both are cleared before
        // rebuilding; without this, tabs would pile up on each bind.
        flowLayout.removeAllViews();
        tabsByTag.clear();
        // Each tab gets a freshly inflated view with no parent, its tag doubles as the click key,
        // and the badge shows only while the tab is selected.
        for (ModuleItem.ModuleTab tab : item.tabs) {
            View child = LayoutInflater.from(context).inflate(R.layout.sch_item_function_module_tab_view, null, false);
            ImageView icon = child.findViewById(R.id.sch_module_icon);
            TextView text = child.findViewById(R.id.sch_module_text);
            ImageView now = child.findViewById(R.id.shc_module_now);
            icon.setImageDrawable(tab.icon);
            text.setText(tab.title);
            child.setTag(tab.tag);

            // 状态显示
            if (tab.selected) {    // 进行中
                now.setVisibility(View.VISIBLE);
            } else {
                now.setVisibility(View.GONE);
            }

            tabsByTag.put(tab.tag, tab);

            flowLayout.addView(child);
            flowLayout.setChainType(2);
            child.setOnClickListener(this);
        }

        exerciseLayout.setOnClickListener(this);

        // 检测遮罩引导
        if (!SharedPrefsHelper.isGuideDialogShown(context)) {
            // Posting defers measurement until the views are laid out; this method never sets the
            // guide flag, so every bind repeats the check while it stays unset.
            exerciseLayout.post(new Runnable() {
                @Override
                public void run() {
                    ShadowConfig exerciseBounds = getScreenBounds(exerciseLayout);
                    ShadowConfig flowBounds = getScreenBounds(flowLayout);

                    // 左边距为 0 时不发送引导事件
                    if (exerciseBounds.getLeft() == 0 || flowBounds.getLeft() == 0) {
                        return;
                    }
                    ShadowPair shadowPair = new ShadowPair(exerciseBounds, flowBounds);
                    EventBus.getDefault().post(shadowPair);
                }
            });
        }
    }

    private ShadowConfig getScreenBounds(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Returns the on-screen x and y plus the view's current width and height, all of which can
        // be 0 before layout.
        return new ShadowConfig(loc[0], loc[1], view.getWidth(), view.getHeight());
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // A tab whose tag is null falls to the else branch, where only a view with the exercise
        // block's id is forwarded.
        if (null != tag) {  // flow layout
            String tabTag = tag.toString();
            // Tags not in the current map are ignored.
            if (tabsByTag.containsKey(tabTag)) {
                if (null != listener) {
                    listener.onTabClick(tabsByTag.get(tabTag));
                }
            }
        } else {    // exercise button
            if (R.id.sch_cl_home_exercise == view.getId()) {
                if (null != listener) {
                    // Reports the constant 1 as the bid argument.
                    listener.onExerciseClick(1);
                }
            }
        }
    }
}
