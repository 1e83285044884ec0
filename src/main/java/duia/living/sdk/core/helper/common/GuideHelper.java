/*
 * Shows one-time guide overlays with animated hints in the live room. showDoubleClickView is the
 * entry point: it shows a double-click hint once, records that in a stored flag, then chains to a
 * left-slide hint for the scoring or course screen. Each other public show method displays a
 * single hint page under its own label. All four inflate the same lv_layout_guide layout and
 * differ only in the animation drawable, how its ImageView is placed and whether iv_guide_top is
 * visible. tryRecycleAnimationDrawable frees the frames of such an animation.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.library.util.DensityUtil;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.guide.NewbieGuide;
import duia.living.sdk.core.guide.core.Controller;
import duia.living.sdk.core.guide.listener.OnGuideChangedListener;
import duia.living.sdk.core.guide.listener.OnLayoutInflatedListener;
import duia.living.sdk.core.guide.listener.OnPageChangedListener;
import duia.living.sdk.core.guide.model.GuidePage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * 直播
 * @desc 功能：显示双击phone提示页面
 * 主要适用于直播间 和随堂考
 */
public class GuideHelper {

    /**
     * 双击提示
     * @param v_guideView
     * @param mActivity
     */
    public void showDoubleClickView(
            final View v_guideView,
            final Activity mActivity,
            final View highLightView,
            final String funtion
    ) {

        // Once the double-click hint has been recorded, it goes straight to the second step.
        // "score" is tested before "course", so a string holding both gets the mark hint; a string
        // with neither shows nothing. funtion must not be null.
        if (livingSharePreHelper.getIsShowDoubleClickGuide()) {
            if (funtion.contains("score")) {
                showMarkLeftSlide(v_guideView, mActivity);
            } else if (funtion.contains("course")) {
                showCourseLeftSlide(v_guideView, mActivity);
            }
            return;
        }
        //label 存储是否显示过的标记，相同类型页面设置相同的标记会在显示一次后不再显示
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guide")
                .setShowCounts(1)//指定Activity/Fragment的引导层总共显示次数，默认一直显示
                .anchor(v_guideView)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The flag is written only when the overlay is removed, and the matching
                        // second-step hint follows right away.
                        livingSharePreHelper.setIsShowDoubleClickGuide(true);
                        //显示第二步
                        if (funtion.contains("score")) {
                            showMarkLeftSlide(v_guideView, mActivity);
                        } else if (funtion.contains("course")) {
                            showCourseLeftSlide(v_guideView, mActivity);
                        }

                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                int mViewTop = 0;
                                // mViewTop is 9 for skuID 775 and 10 otherwise. It only feeds the
                                // top margin below, and LVDataTransfer must already hold live
                                // data.
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    mViewTop = 9;
                                } else {
                                    mViewTop = 10;
                                }
                                //动画
                                //按下动画
                                AnimationDrawable animationPress = (AnimationDrawable) AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_click);
                                ImageView onGuideAnim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                onGuideAnim.setBackground(animationPress);
                                animationPress.start();
                                // The cast requires iv_guide_anim to sit directly in a
                                // RelativeLayout in lv_layout_guide.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onGuideAnim.getLayoutParams();

                                //转换成为真实px
                                float dd = DensityUtil.getDensity(AppContext.getContext());
                                int anchorHeight = highLightView.getHeight();
                                // Example: density 3.0 and mViewTop 10 give ceil(30/16) = 2. An
                                // anchor 300 px high adds 300*2/3 = 200, so the top margin is 202
                                // px.
                                layoutParams.topMargin = (int) Math.ceil(mViewTop * dd / 16) + anchorHeight * 2 / 3;
                                // The left margin is a raw 20 px and is not scaled by density.
                                layoutParams.leftMargin = 20;
                                onGuideAnim.setLayoutParams(layoutParams);
                                View mIvGuideTop = view.findViewById(R.id.iv_guide_top);
                                // Only the double-click and mark hints make iv_guide_top visible.
                                mIvGuideTop.setVisibility(View.VISIBLE);
                            }
                        })
                ).show();
    }

    /**
     * 课程 引导
     *
     * @param v
     * @param mActivity
     */
    public void showCourseLeftSlide(View v, final Activity mActivity) {
        //label 存储是否显示过的标记，相同类型页面设置相同的标记会在显示一次后不再显示
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guidecourseLeftSlide")
                .setShowCounts(1)//指定Activity/Fragment的引导层总共显示次数，默认一直显示
                .anchor(v)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // Unlike the double-click hint, the margin ignores the anchor's
                                // height. For example, density 2.0 gives 10*2/16 = 1.25, plus
                                // dpToPx(90.0F), rounded up, and the image is centred
                                // horizontally.
                                int mViewTop = 0;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    mViewTop = 9;
                                } else {
                                    mViewTop = 10;
                                }
                                //动画
                                AnimationDrawable animationPress = (AnimationDrawable) AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_left_slide);
                                ImageView onGuideAnim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                onGuideAnim.setBackground(animationPress);
                                animationPress.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onGuideAnim.getLayoutParams();

                                //转换成为真实px
                                float dd = DensityUtil.getDensity(AppContext.getContext());
                                // Math.ceil is applied to the sum, so the fraction from the
                                // density term can push the margin up by one pixel.
                                layoutParams.topMargin = (int) Math.ceil(mViewTop * dd / 16 + com.evdanix.tool_core.utils.UiCommonUtils.dpToPx(90.0F));
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                onGuideAnim.setLayoutParams(layoutParams);
                                View mIvGuideTop = view.findViewById(R.id.iv_guide_top);
                                mIvGuideTop.setVisibility(View.GONE);
                            }
                        })
                ).show();
    }

    /**
     * 课程 引导
     *
     * @param mActivity
     */
    public void showRightSlide(final Activity mActivity) {
        //label 存储是否显示过的标记，相同类型页面设置相同的标记会在显示一次后不再显示
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guidecourseRightSlide")
                .setShowCounts(1)//指定Activity/Fragment的引导层总共显示次数，默认一直显示
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // Same placement as the course hint, but no anchor view is set on
                                // this guide; only the right-slide animation differs.
                                int mViewTop = 0;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    mViewTop = 9;
                                } else {
                                    mViewTop = 10;
                                }
                                //动画
                                AnimationDrawable animationPress = (AnimationDrawable) AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_right_slide);
                                ImageView onGuideAnim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                onGuideAnim.setBackground(animationPress);
                                animationPress.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onGuideAnim.getLayoutParams();

                                //转换成为真实px
                                float dd = DensityUtil.getDensity(AppContext.getContext());
                                layoutParams.topMargin = (int) Math.ceil(mViewTop * dd / 16 + com.evdanix.tool_core.utils.UiCommonUtils.dpToPx(90.0F));
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                onGuideAnim.setLayoutParams(layoutParams);
                                View mIvGuideTop = view.findViewById(R.id.iv_guide_top);
                                mIvGuideTop.setVisibility(View.GONE);
                            }
                        })
                ).show();
    }

    /**
     * 测验 引导
     *
     * @param v
     * @param mActivity
     */
    public void showMarkLeftSlide(View v, final Activity mActivity) {
        //label 存储是否显示过的标记，相同类型页面设置相同的标记会在显示一次后不再显示
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guidemarkLeftSlide")
                .setShowCounts(1)//指定Activity/Fragment的引导层总共显示次数，默认一直显示
                .anchor(v)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                int mViewTop = 0;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    mViewTop = 9;
                                } else {
                                    mViewTop = 10;
                                }
                                //动画
                                AnimationDrawable animationPress = (AnimationDrawable) AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_mark);
                                ImageView onGuideAnim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                onGuideAnim.setBackground(animationPress);
                                animationPress.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onGuideAnim.getLayoutParams();

                                //转换成为真实px
                                float dd = DensityUtil.getDensity(AppContext.getContext());
                                // Same margin rule as the course hint; the mark hint differs in
                                // its animation and in keeping iv_guide_top visible.
                                layoutParams.topMargin = (int) Math.ceil(mViewTop * dd / 16 + com.evdanix.tool_core.utils.UiCommonUtils.dpToPx(90.0F));
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                onGuideAnim.setLayoutParams(layoutParams);
                                View mIvGuideTop = view.findViewById(R.id.iv_guide_top);
                                mIvGuideTop.setVisibility(View.VISIBLE);
                            }
                        })
                ).show();
    }

    /**
     * 释放动画
     *
     * @param drawable 需要释放的AnimationDrawable动画
     */
    public static void tryRecycleAnimationDrawable(AnimationDrawable drawable) {
        // A null drawable is ignored.
        if (drawable != null) {
            drawable.stop();
            int numberOfFrames = drawable.getNumberOfFrames();
            for (int i = 0; i < numberOfFrames; i++) {
                Drawable frame = drawable.getFrame(i);
                // Frames that are BitmapDrawables have their bitmaps recycled, so the animation
                // cannot be drawn again after this call.
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            // Clearing the callbacks drops the drawable's and frames' links back to the view they
            // were attached to.
            drawable.setCallback(null);
        }
    }

}
