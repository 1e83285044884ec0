/*
 * Switches one container between two fragments: the user's own posts and the posts they have
 * collected. initView reuses fragments that the fragment manager restored under fixed tags, or
 * creates new ones. It stores the current user id in UserHelper, builds rounded selectable
 * backgrounds for the two tabs, adds both fragments once and starts on the posts tab. onClick then
 * toggles the tabs' selected state and uses hide/show, so neither fragment is recreated when the
 * user switches tabs.
 */
package com.evdanix.app.net.school.ui.user.post;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

@Route(path = "/sch/user/post/MyPostActivity")
public class MyPostActivity extends DuiaBaseActivity implements View.OnClickListener {
    /**
     * Used as the prefix for both fragment tags, so lookups and adds must build the same strings.
     */
    private static final String TAG = MyPostActivity.class.getSimpleName();
    private TextView postTab;
    private TextView collectTab;
    private MyCollectFragment collectFragment;
    private PostFragment postFragment;
    private View switchTitleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_my_invitation_activity;
    }

    @Override
    public void initView() {
        super.initView();
        View view = findViewById(R.id.sch_bar_back);
        view.setOnClickListener(this);
        collectTab = findViewById(R.id.ssx_my_collect);
        collectTab.setOnClickListener(this);
        postTab = findViewById(R.id.sch_my_post_invitation);
        postTab.setOnClickListener(this);
        switchTitleLayout = findViewById(R.id.sch_ll_switch_title);
        // These tags match the ones used in the add transaction below. After recreation this finds
        // the restored fragments instead of creating duplicates.
        postFragment = (PostFragment) getSupportFragmentManager().findFragmentByTag(TAG + "_post");
        if (postFragment == null) {
            postFragment = new PostFragment();
        }
        collectFragment = (MyCollectFragment) getSupportFragmentManager().findFragmentByTag(TAG + "_collect");
        if (collectFragment == null) {
            collectFragment = new MyCollectFragment();
        }
        // The id is stored before the fragments are added and shown further down.
        UserHelper.INSTANCE.setPOST_PERSON_UID(SkuSwitchHelper.getUserId());

        // A 5dp corner radius and a 1sp stroke, both converted to pixels for the drawables.
        float radiusOuter = ScreenUtil.dpToPx(5);
        int strokeWidth = ScreenUtil.spToPx(1);

// 左侧圆角数组（左上、左下）
        float[] leftRadii = {radiusOuter, radiusOuter, 0, 0, 0, 0, radiusOuter, radiusOuter};
// 右侧圆角数组（右上、右下）
        float[] rightRadii = {0, 0, radiusOuter, radiusOuter, radiusOuter, radiusOuter, 0, 0};

// 颜色设置
        int selectedColor = ContextCompat.getColor(this, R.color.main_theme_color);
        int whiteSolid = ContextCompat.getColor(this, com.evdanix.ssx.lib_common.R.color.comm_white);


// 背景绘制
        GradientDrawable leftNormal = DrawableUtils.createRoundedBackground(
                selectedColor,
                selectedColor,
                strokeWidth,
                leftRadii
        );

        // This differs from leftNormal only in its first colour, white instead of the theme
        // colour. The right-hand pair below follows the same pattern.
        GradientDrawable leftSelected = DrawableUtils.createRoundedBackground(
                whiteSolid,
                selectedColor,
                strokeWidth,
                leftRadii
        );

        GradientDrawable rightNormal = DrawableUtils.createRoundedBackground(
                selectedColor,
                selectedColor,
                strokeWidth,
                rightRadii
        );

        GradientDrawable rightSelected = DrawableUtils.createRoundedBackground(
                whiteSolid,
                selectedColor,
                strokeWidth,
                rightRadii
        );

        // Which drawable shows depends on each tab's selected state, so the setSelected calls here
        // and in onClick switch the look.
        Drawable leftBg = DrawableUtils.createSelectedSelector(leftNormal, leftSelected);
        Drawable rightBg = DrawableUtils.createSelectedSelector(rightNormal, rightSelected);

// 控件设置
        postTab.setBackground(leftBg);
        collectTab.setBackground(rightBg);


        // Both fragments are added only here, unless restored ones are already attached. Later
        // switching uses hide/show, so neither is recreated and each keeps its state.
        if (!postFragment.isAdded() && !collectFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sch_invitation_content, postFragment, TAG + "_post")
                    .add(R.id.sch_invitation_content, collectFragment, TAG + "_collect").commit();
        }
        // Runs even when restored fragments were found, so the screen always opens with posts
        // visible and collections hidden.
        getSupportFragmentManager().beginTransaction()
                .hide(collectFragment)
                .show(postFragment).commit();
        // Only the posts tab is marked, which matches the fragment shown just above.
        postTab.setSelected(true);
    }

    @Override
    public void initViewModel() {
        // This screen has no view model of its own; the method only delegates.
        super.initViewModel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sch_bar_back) {
            onBackPressed();
        } else if (R.id.sch_my_post_invitation == id) {
            // The tab highlight and the fragment visibility change together, so they stay in step.
            // Tapping the current tab again just reapplies the same state.
            postTab.setSelected(true);
            collectTab.setSelected(false);
            getSupportFragmentManager().beginTransaction()
                    .hide(collectFragment)
                    .show(postFragment).commit();
        } else if (R.id.ssx_my_collect == id) {
            // This mirrors the posts branch: the collect tab is highlighted and only its fragment
            // is shown.
            postTab.setSelected(false);
            collectTab.setSelected(true);
            getSupportFragmentManager().beginTransaction()
                    .hide(postFragment)
                    .show(collectFragment).commit();
        }
    }

}
