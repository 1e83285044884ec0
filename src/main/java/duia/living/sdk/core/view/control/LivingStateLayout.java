/*
 * A FrameLayout that wraps one content view and lays full-size state views over it: loading,
 * network failure, live break, playback speed and playback end. These views come from a
 * LivingStateView in live mode or a RecordStateView in playback. Each showX method first rebuilds
 * its state view through the matching setter, which removes the old instance, tags the new one
 * with its type and adds it hidden. Then show(type) makes each tagged child visible only if its
 * tag equals type. The Builder puts the layout into a parent in place of an existing view and can
 * put the view back. The current state lives in a static field, so all instances share it.
 */
package duia.living.sdk.core.view.control;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.living.LivingStateView;
import duia.living.sdk.core.view.control.record.RecordStateView;

/**
 * 显示各种状态的视图控制类
 *
 */
public class LivingStateLayout extends FrameLayout {
    private static final String TAG = "StatusLayout";
    /* 加载完成内容视图 */
    public static int CONTENT = 3;
    /* 网络错误视图 */
    public static int NET_FAILURE = 5;
    /* 正在加载视图 */
    public static int LOADING = 1;
    /* 回放倍速视图 */
    public static int BEISU = 2;

    /**
     * Type value for the playback-end view, compared in show() with each child's
     * tag_empty_add_type tag; the type values must stay distinct for show() to pick a single view.
     */
    public static int RECORD_END = 6;
    /* 直播课间休息视图 */
    public static int LIVINGEND = 4;

    //记录当前视图状态
    public static int CURRENT_STATE_VIEW = CONTENT;

    /**
     * Set on the first addView, so initStatusLayout inspects the children only once and later adds
     * never tag another view as content.
     */
    private boolean isInit = false;
    private Context context;
    private View    RecordBeisuView;   //回放倍速视图
    private RecordStateView statusView;
    private LivingStateView mLivingStateView;
    private View    RecordPlayEndView;
    private View    mContentView;   //正常内容视图
    private View    mLoadingView;   //正在加载视图
    private View    NetFailureView; //网络异常视图
    private View    mLivingEndView;        //直播休息视图
    /**
     * MATCH_PARENT params created in initStatusLayout and reused for every state view, so each
     * overlay covers the whole layout.
     */
    private LayoutParams layoutParams;




    public LivingStateLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LivingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LivingStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化布局，获取需要展示的视图
     */
    private void initStatusLayout() {
        // isInit is set before the child check, so only the first add is inspected; if that add
        // does not leave exactly one child, no view ever gets the CONTENT tag.
        if (isInit) return;
        isInit = true;
        if (getChildCount() != 1)
            return;
        log(getChildAt(0).getClass().getName());
        mContentView = getChildAt(0);
        // Tagging the wrapped view with CONTENT lets show(CONTENT) reveal it and lets show() for
        // any other state hide it.
        mContentView.setTag(R.id.tag_empty_add_type, CONTENT);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置回放状态
     */
    public LivingStateLayout setStatusView(RecordStateView view){
        // Stores the playback provider and resets the display to content. setNetFailureView and
        // setLoadingView with a flag other than 1, setRecordBeisuView and setRecordPlayEndView all
        // read this field, so it must be set before they run.
        this.statusView=view;
        showContent();
        return this;
    }

    /**
     * 设置直播状态
     */
    public LivingStateLayout setStatusView(LivingStateView view){
        // Stores the live provider, which is read when the flag is 1 and by setLivingEndView; it
        // must be set before showLivingLoading, showLivingNetFailure or showLivingEnd.
        this.mLivingStateView =view;
        showContent();
        return this;
    }

    /**
     * 回放，直播网络异常视图
     *
     * @param flag 1：直播，其他：回放
     */
    public LivingStateLayout setNetFailureView(int flag) {
        //去除之前已有的错误视图
        removeView(NetFailureView);
        //添加新的视图
        if(flag==1){
            // Flag 1 takes the live provider's view; any other value, such as the 2 passed by
            // showRecordNetFailure, takes the playback one.
            NetFailureView = mLivingStateView.getNetFailureView();
        }else{
            NetFailureView = statusView.getNetFailureView();
        }

        // tag_empty_add_view marks the view as added by this layout rather than by the user, and
        // tag_empty_add_type is the value show() compares against.
        NetFailureView.setTag(R.id.tag_empty_add_view, true);
        NetFailureView.setTag(R.id.tag_empty_add_type, NET_FAILURE);
        // Goes through the overridden addView with no index, so the view is appended and drawn
        // above the earlier children.
        addView(NetFailureView,layoutParams);
        //默认隐藏视图内容，需要时进行显示
        NetFailureView.setVisibility(GONE);
        return this;
    }

    /**
     * 回放，直播正在加载视图
     *
     * @param flag 1：直播，其他：回放
     */
    public LivingStateLayout setLoadingView(int flag) {
        //去除之前已有的加载视图
        removeView(mLoadingView);
        //添加新的视图
        if(flag==1){
            mLoadingView = mLivingStateView.getLoadingView();
        }else{
            mLoadingView = statusView.getLoadingView();
        }
        mLoadingView.setTag(R.id.tag_empty_add_view, true);
        mLoadingView.setTag(R.id.tag_empty_add_type, LOADING);
        addView(mLoadingView,layoutParams);
        //默认隐藏视图内容，需要时进行显示
        mLoadingView.setVisibility(GONE);
        return this;
    }

    /**
     * 直播，课间休息视图
     *
     */
    public LivingStateLayout setLivingEndView() {
        removeView(mLivingEndView);
        //添加新的视图
        mLivingStateView.initLivingEndView();
        mLivingEndView = mLivingStateView.getLivingEndView();
        mLivingEndView.setTag(R.id.tag_empty_add_view, true);
        mLivingEndView.setTag(R.id.tag_empty_add_type, LIVINGEND);
        addView(mLivingEndView,layoutParams);
        //默认隐藏视图内容，需要时进行显示
        mLivingEndView.setVisibility(GONE);
        return this;
    }

    /**
     * 回放倍速视图
     */
    public LivingStateLayout setRecordBeisuView() {
        //去除之前已有的倍速视图
        removeView(RecordBeisuView);
        //添加新的视图
        RecordBeisuView = statusView.getRecordBeisuView();
        RecordBeisuView.setTag(R.id.tag_empty_add_view, true);
        RecordBeisuView.setTag(R.id.tag_empty_add_type, BEISU);
        addView(RecordBeisuView,layoutParams);
        //默认隐藏视图内容，需要时进行显示
        RecordBeisuView.setVisibility(GONE);
        return this;
    }
    /**
     * 回放，播放结束视图
     */
    private LivingStateLayout setRecordPlayEndView() {
        //去除之前已有的播放结束视图
        removeView(RecordPlayEndView);
        //添加新的视图
        RecordPlayEndView = statusView.getRecordPlayEndView();
        RecordPlayEndView.setTag(R.id.tag_empty_add_view, true);
        RecordPlayEndView.setTag(R.id.tag_empty_add_type, RECORD_END);
        addView(RecordPlayEndView,layoutParams);
        //默认隐藏视图内容，需要时进行显示
        RecordPlayEndView.setVisibility(GONE);
        return this;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup.addView overload ends in this method, so register's single-argument add
        // also passes here. Children with no tag_empty_add_view tag, or with it set false, count
        // as user-added. Either way the child is added normally and initStatusLayout runs
        // afterwards.
        boolean isAddByUser = true;
        if (child.getTag(R.id.tag_empty_add_view) != null) {
            isAddByUser = !((Boolean) child.getTag(R.id.tag_empty_add_view));
        }
        if (isAddByUser) {
            // 用户添加的视图同样直接加入
            getChildCount();
        }
        super.addView(child, index, params);
        initStatusLayout();
    }

    private void log(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 显示直播正在加载视图
     */
    public void showLivingLoading() {
        log("showLoading");
        // Rebuilds the loading view from the live provider on each call, then shows only that view
        // and records LOADING as the current state.
        setLoadingView(1);
        show(LOADING);
        CURRENT_STATE_VIEW = LOADING;
    }

    /**
     * 直播课间休息状态
     */
    public void showLivingEnd(){
        setLivingEndView();
        show(LIVINGEND);
        CURRENT_STATE_VIEW = LIVINGEND;
    }

    /**
     * 显示直播网络错误视图
     */
    public void showLivingNetFailure() {
        log("showLivingNetFailure");
        setNetFailureView(1);
        show(NET_FAILURE);
        CURRENT_STATE_VIEW = NET_FAILURE;
    }


    /**
     * 显示回放正在加载视图
     */
    public void showRecordLoading() {
        log("showLoading");
        // Any flag but 1 selects the playback provider; 2 is used here.
        setLoadingView(2);
        show(LOADING);
        CURRENT_STATE_VIEW = LOADING;
    }

    /**
     * 显示回放网络错误视图
     */
    public void showRecordNetFailure() {
        log("showLivingNetFailure");
        setNetFailureView(2);
        show(NET_FAILURE);
        CURRENT_STATE_VIEW = NET_FAILURE;
    }

    /**
     * 显示回放倍速提示布局
     */
    public void showRecordBeisu() {
        setRecordBeisuView();
        show(BEISU);
        CURRENT_STATE_VIEW = BEISU;
    }

    /**
     * 显示回放视频播放结束布局
     */
    public void showRecordPlayEnd() {
        // setRecordPlayEndView is private, so this method is the only way the playback-end overlay
        // is created.
        setRecordPlayEndView();
        show(RECORD_END);
        CURRENT_STATE_VIEW = RECORD_END;
    }

    /**
     * 显示正常加载视图
     */
    public void showContent() {
        // Shows the wrapped content and hides every tagged state view; untagged children keep
        // their visibility.
        show(CONTENT);
        CURRENT_STATE_VIEW = CONTENT;
    }


    /**
     * Returns the static state, so with several instances it reflects whichever instance last
     * called a show method.
     */
    public int getCurrentStateView(){
        return  CURRENT_STATE_VIEW;
    }

    /**
     * 将当前布局显示在界面上
     *
     * @param type 将要显示的类型
     */
    private void show(int type) {
        // For each child that carries a type tag, sets VISIBLE if the tag equals type and GONE
        // otherwise, changing only views not already in that state. Example: show(LOADING) with
        // children tagged 3 and 1 hides the content (3) and reveals the loading view (1).
        for (int i = 0; i < getChildCount(); i++) {
            try {
                if (getChildAt(i).getTag(R.id.tag_empty_add_type) != null) {
                    // The cast unboxes the tag as an Integer; a tag of another type throws, and
                    // the catch skips just that child.
                    if (type == (int) getChildAt(i).getTag(R.id.tag_empty_add_type)) {
                        if (getChildAt(i).getVisibility() == GONE)
                            getChildAt(i).setVisibility(VISIBLE);
                    } else {
                        if (getChildAt(i).getVisibility() == VISIBLE)
                            getChildAt(i).setVisibility(GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces a view in its parent with a LivingStateLayout that holds it. Call one
     * setContentView overload first to choose the parent and index, optionally call setStatusView,
     * then call build().
     */
    public static final class Builder {
        private boolean         isRegister = false;
        private LivingStateLayout statusLayout;
        private ViewGroup       mParentView;
        private View            mContentView;
        private int             index;
        private RecordStateView statusView;


        /**
         * Activity使用，包裹Content视图
         *
         * @param activity Activity
         * @return Builder
         */
        public Builder setContentView(Activity activity) {
            // Wraps child 0 of the activity's content frame, so the activity's own setContentView
            // must already have run.
            mParentView = (ViewGroup) activity.findViewById(android.R.id.content);
            index = 0;
            return this;
        }

        /**
         * 针对Fragment使用，包裹Fragment视图
         *
         * @param fragment Fragment
         * @return Builder
         */
        public Builder setContentView(Fragment fragment) {
            // Wraps whatever child sits at index 0 of the fragment root's parent; getView() must
            // be non-null, so this is called after the fragment's view is created.
            mParentView = (ViewGroup) fragment.getView().getParent();
            index = 0;
            return this;
        }

        /**
         * 针对自定义视图内的子View使用
         *
         * @param view 要被包裹的View
         * @return Builder
         */
        public Builder setContentView(View view) {
            mParentView = (ViewGroup) view.getParent();
            // Records the view's position so the wrapper takes the same slot; if the view is not
            // found, index keeps its earlier value, which is 0 for a new Builder.
            for (int i = 0; i < mParentView.getChildCount(); i++) {
                if (mParentView.getChildAt(i) == view) {
                    index = i;
                    break;
                }
            }
            return this;
        }

        public LivingStateLayout build() {
            //以此判断是否已经被替换了，替换了要处理
            View tagView = mParentView.getChildAt(index);
            ViewGroup tagViewGroup = mParentView;
            if (tagViewGroup != null && tagViewGroup instanceof LivingStateLayout) {
                statusLayout = (LivingStateLayout) tagViewGroup;
            } else {
                //检查下是否被同化了
                if (tagView != null && tagView instanceof LivingStateLayout) {
                    statusLayout = (LivingStateLayout) tagView;
                } else {
                    mContentView = tagView;
                    //要替换的视图
                    statusLayout = new LivingStateLayout(mParentView.getContext());
                    //开始准备换成LivingStateLayout
                    register();
                }
            }
            // Only a RecordStateView can be passed through the Builder; setting it also resets the
            // layout to content.
            if (statusView != null) {
                statusLayout.setStatusView(statusView);
            }
            return statusLayout;
        }

        public Builder setStatusView(RecordStateView statusView) {
            this.statusView = statusView;
            return this;
        }

        //实现将Content替换成LivingStateLayout
        public void register() {
            Log.d(TAG, "register: 添加布局");
            // Does nothing once registered, or if build() has not supplied the parent, the content
            // and the layout.
            if (isRegister) return;
            if (mParentView == null) return;
            if (mContentView == null) return;
            if (statusLayout == null) return;
            // The content must leave its parent before it can join the new layout. Adding it is
            // the layout's first add, which tags it CONTENT. The wrapper then goes in at the old
            // index with the content's params, taking its size and place.
            mParentView.removeView(mContentView);
            ViewGroup.LayoutParams leavesParams = mContentView.getLayoutParams();
            statusLayout.addView(mContentView);
            mParentView.addView(statusLayout, index, leavesParams);
            isRegister = true;
        }

        //实现将LivingStateLayout还原成Content
        public void unRegister() {
            if (isRegister) {
                if (mParentView == null) return;
                if (mContentView == null) return;
                if (statusLayout == null) return;
                // Reverses register(): the wrapper is removed and the content goes back at the old
                // index with the wrapper's params. The content is made visible because show() may
                // have hidden it.
                mParentView.setTag(R.id.tag_empty_layout_manager, null);
                mParentView.removeView(statusLayout);
                statusLayout.removeView(mContentView);
                ViewGroup.LayoutParams leavesParams = statusLayout.getLayoutParams();
                mParentView.addView(mContentView, index, leavesParams);
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
