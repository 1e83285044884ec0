/*
 * Provides a relative layout that switches between a content view and a single shared state view,
 * which shows loading, not-started, recording, network-error or weak-network messages. Each public
 * show method inflates the state view once, adds it as the last child, hides every other child,
 * and then fills its icon and text for the chosen status. Loading starts a countdown that moves
 * through three animation stages and then falls back to the weak-network state when it ends. The
 * state view's id is kept in mOtherIds so showContentView can hide state children while showing
 * all the others. The error states call back to the host through the reload, close and
 * show-content listener interfaces declared at the end.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;

import java.util.ArrayList;

public class LvRootStateLayout extends RelativeLayout implements Listeners.ClickListener {

    private static final String TAG = "LvRootStateLayout";

    /**
     * Null resource id.
     */
    private static final int NULL_RESOURCE_ID = -1;

    /**
     * One shared static params instance that fills the parent; it is passed to addView for both
     * the state view and the inflated content view.
     */
    private static final RelativeLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
    /**
     * Stage counter for the loading countdown: reset to 0 by startTimer, raised once per tick, and
     * read by onTick to pick stage 1, 2 or 3.
     */
    int currtent;

    /**
     * Last status.
     */
    private int mViewStatus;

    /**
     * The view of stance.
     */
    private View mStateView;

    /**
     * The Layout contains view's id.
     */
    private final ArrayList<Integer> mOtherIds = new ArrayList<Integer>();

    /**
     * Custom loading view resId.
     */
    private int mLoadingViewResId;

    /**
     * Custom other view resId.
     */
    private int mOtherViewResId;

    /**
     * Custom content view resId.
     */
    private int mContentViewResId;

    /**
     * content view
     */
    private View mContentView;

    /**
     * Layout inflater.
     */
    private final LayoutInflater mInflater;

    /**
     * Load view.
     */
    private ImageView mIv_in_lv_other_state;
    /**
     * TV.
     */
    private TextView mTv_in_lv_other_state;

    private View.OnClickListener mOnRetryClickListener;
    private IShowContentListener mShowContentListener;
    IReloadListener mReloadListener;
    /**
     * Only one countdown is active at a time, because startTimer and initStateView both cancel the
     * previous one before going on.
     */
    CountDownTimer mDownTimer;

    /**
     * The three stage animations are reloaded whenever the loading status is shown, and
     * clearLoadingAnimation stops them and detaches their callbacks.
     */
    AnimationDrawable living_loading_one;
    AnimationDrawable living_loading_two;
    AnimationDrawable living_loading_three;

    /**
     * Status codes stored in mViewStatus and passed to initStateView; 0 means content and 1 to 5
     * select a state.
     */
    public static final int STATUS_LOADING = 1;

    public static final int STATUS_NOTCOURSE = 2;

    public static final int STATUS_RECORD_CREATE = 3;

    public static final int STATUS_NET_ERROR = 4;

    public static final int STATUS_NET_BAD = 5;
    private ICloseRootViewListener mCloseRootViewListener;

    public static final int STATUS_CONTENT = 0;

    public LvRootStateLayout(Context context) {
        this(context, null);
    }

    public LvRootStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LvRootStateLayout (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads two layout references from the MultipleStatusView styleable; the array must be
        // recycled once both values have been copied out.
        final TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.MultipleStatusView, defStyleAttr, 0);

        // If the attribute is absent, the state layout defaults to lv_in_living_state_view, while
        // the content id defaults to -1, meaning showContent inflates nothing.
        mOtherViewResId = array.getResourceId(R.styleable.MultipleStatusView_otherstate, R.layout.lv_in_living_state_view);
        mContentViewResId = array.getResourceId(R.styleable.MultipleStatusView_contentView, NULL_RESOURCE_ID);
        array.recycle();

        mInflater = LayoutInflater.from(getContext());

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML children are added, so any children declared in XML start visible and the
        // state view is not created until a show method asks for it.
        showContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the state view and forgets its id, so a window that reattaches inflates a new
        // state view on the next show call.
        clear(mStateView);
        mStateView = null;
        if (mOtherIds != null ) {
            mOtherIds.clear();
        }
        if (mOnRetryClickListener != null) {
            mOnRetryClickListener = null;
        }
    }
    public int getViewStatus() {
        return mViewStatus;
    }
    /**
     * Show loading view.
     */
    public final void showLoading() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS,STATUS_LOADING);
    }

    public final void showNotCourse() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS,STATUS_NOTCOURSE);
    }
    public final void showRecordCreate() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_RECORD_CREATE);
    }

    public final void showNetError() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NET_ERROR);
    }

    public final void showNetBad() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NET_BAD);
    }

    /**
     * Reuses the cached state view when one exists; layoutId is inflated only on the first call or
     * after showContent has dropped the cache.
     */
    private final void showState(int layoutId, ViewGroup.LayoutParams params, int status) {
        showState(mStateView == null ? inflateView(layoutId) : mStateView, params, status);
    }

    /**
     * Show loading, other.
     *
     * @param stateView
     *            View instance
     * @param params
     *            Layout params
     */
    private final void showState(View stateView, ViewGroup.LayoutParams params, int status) {
        checkNull(stateView, "Loading view is null.");
        checkNull(params, "Layout params is null.");
        // Only the first state view is added and registered; later calls just change its
        // visibility and contents.
        if (mStateView == null) {
            mStateView = stateView;
            mOtherIds.add(mStateView.getId());
            // Adding at getChildCount() places the state view last, so it draws above earlier
            // children in this RelativeLayout.
            addView(mStateView, getChildCount(), params);
        }
        // Shows only children whose id equals the state view's id and sets all others to GONE.
        showViewById(mStateView.getId());
        initStateView(status);
    }

    private void initStateView(final int status) {
        // Cancels any running loading countdown first, so switching from loading to another state
        // does not let onFinish later replace it with the weak-network state.
        stopTimer();
        if (mStateView != null) {
            mViewStatus = status;
            mIv_in_lv_other_state = (ImageView) mStateView
                    .findViewById(R.id.iv_in_lv_other_state);
            mTv_in_lv_other_state = (TextView) mStateView
                    .findViewById(R.id.tv_in_lv_other_state);
            final LinearLayout mLl_in_lv_layout = (LinearLayout) mStateView
                    .findViewById(R.id.ll_in_lv_layout);
            final ImageView ok = (ImageView) mStateView
                    .findViewById(R.id.iv_in_other_close);

            // The close icon sends clicks to onClick below, which calls the close listener and
            // stops the timer for every status.
            BindingClickHelper.bindClick(ok,this);
            // Exactly one branch runs per status; a status outside 1 to 5 still records
            // mViewStatus and binds the close icon but leaves the icon and text unchanged.
            if (status == STATUS_LOADING) {
                living_loading_one = (AnimationDrawable) AppContext.getContext().getResources()
                        .getDrawable(R.drawable.lv_anim_in_living_loading_one);
                living_loading_two = (AnimationDrawable) AppContext.getContext().getResources()
                        .getDrawable(R.drawable.lv_anim_in_living_loading_two);
                living_loading_three = (AnimationDrawable) AppContext.getContext().getResources()
                        .getDrawable(R.drawable.lv_anim_in_living_loading_three);
                // The first tick of the new countdown puts stage one in place; until then the
                // image view keeps whatever it showed before.
                startTimer(mIv_in_lv_other_state, mTv_in_lv_other_state);
                BindingClickHelper.bindClick(ok,this);
            } else if (status == STATUS_NOTCOURSE) {
                mIv_in_lv_other_state
                        .setImageResource(R.drawable.lv_icon_in_notcourse);
                mTv_in_lv_other_state.setText("课程尚未开始，同学请稍等待");
            } else if (status == STATUS_RECORD_CREATE) {
                mIv_in_lv_other_state
                        .setImageResource(R.drawable.lv_icon_in_record_create);
                mTv_in_lv_other_state.setText("回放生成中，再等一会儿哦");
            } else if (status == STATUS_NET_ERROR) {
                mIv_in_lv_other_state
                        .setImageResource(R.drawable.lv_icon_in_net_error);
                mTv_in_lv_other_state.setText("网络连接失败，点击重新加载");
                // Tapping the error panel restarts the loading stages and asks the host to reload,
                // but only when a reload listener is set and the network is available; otherwise
                // it shows a toast.
                mLl_in_lv_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReloadListener != null && UiCommonUtils.isNetworkAvailable()) {
                            startTimer(mIv_in_lv_other_state, mTv_in_lv_other_state);
                            mReloadListener.reloadListener();
                        } else {
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                        }
                    }
                });
            } else if (status == STATUS_NET_BAD) {
                mIv_in_lv_other_state
                        .setImageResource(R.drawable.lv_icon_in_net_bad);
                mTv_in_lv_other_state.setText("您的网络不太给力，点击重新加载");
                // Same guard as the network-error panel, except that this tap calls the reload
                // listener without restarting the loading countdown.
                mLl_in_lv_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReloadListener != null  && UiCommonUtils.isNetworkAvailable()) {
                            mReloadListener.reloadListener();
                        } else {
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                        }
                    }
                });
            }
        }
    }


    /**
     * Builds a 15 s countdown that ticks every 5 s, so each tick moves one stage forward, and when
     * it runs out the layout switches to the weak-network state.
     */
    private void startTimer(final ImageView iv_in_lv_loading, final TextView tv_in_lv_str) {
        stopTimer();
        currtent = 0;
        mDownTimer = new CountDownTimer( 15 * 1000,
                5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // currtent is increased only here and reset when a countdown starts, and each
                // stage starts its own animation and stops the one before it.
                currtent++;
                // Each stage sets its drawable and text, starts its animation and stops the
                // previous stage's animation; a count above 3 changes nothing.
                if (currtent == 1) {
                    iv_in_lv_loading
                            .setImageDrawable(living_loading_one);
                    if (living_loading_one != null) {
                        living_loading_one.start();
                    }
                    tv_in_lv_str.setText("正在连接教室...");
                } else if (currtent == 2) {
                    iv_in_lv_loading
                            .setImageDrawable(living_loading_two);
                    if (living_loading_two != null) {
                        living_loading_two.start();
                    }
                    tv_in_lv_str.setText("正在加速连接教室...");
                    if (living_loading_one != null) {
                        living_loading_one.stop();
                    }
                } else if (currtent == 3) {
                    iv_in_lv_loading
                            .setImageDrawable(living_loading_three);
                    if (living_loading_three != null) {
                        living_loading_three.start();
                    }
                    tv_in_lv_str.setText("拼了命的连接教室....");
                    if (living_loading_two != null) {
                        living_loading_two.stop();
                    }
                }
            }

            // Stops all three animations before showNetBad, which calls initStateView and so also
            // cancels this timer.
            @Override
            public void onFinish() {
                clearLoadingAnimation();
                showNetBad();
            }
        };
        mDownTimer.start();
    }

    private void stopTimer() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    /**
     * Cancels the countdown and holds stage one; it dereferences the image view and the first
     * drawable, so the loading state must have been shown before this is called.
     */
    public void setNoWifiDefaultAnim() {
        stopTimer();
        mIv_in_lv_other_state
                .setImageDrawable(living_loading_one);
        living_loading_one.start();
        mTv_in_lv_other_state.setText("正在连接教室...");
    }

    /**
     * Starts the last created countdown again from its full length, leading to onFinish as before;
     * it does nothing if startTimer has never run.
     */
    public void startContinueAnim(){
        if (mDownTimer != null) {
            mDownTimer.start();
        }
    }


    private void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
                // Removing the callback detaches the drawable from the view it was animating; any
                // exception here is printed and ignored.
                animationDrawable.setCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show content view.
     */
    public final void showContent() {
        // The status is set before the views change, so getViewStatus reports content even while
        // the state view is still being hidden.
        mViewStatus = STATUS_CONTENT;
        // The content view is inflated and added once, only when the contentView attribute
        // supplied a layout.
        if (null == mContentView && mContentViewResId != NULL_RESOURCE_ID) {
            mContentView = mInflater.inflate(mContentViewResId, null);
            addView(mContentView, getChildCount(), DEFAULT_LAYOUT_PARAMS);
        }
        showContentView();
        stopTimer();
        // Only when a show-content listener is registered is the cached state view reference
        // dropped; the view itself stays as a hidden child, and the next state call inflates and
        // adds a new one.
        if (mShowContentListener != null) {
            mShowContentListener.showContentListener();
            if (mStateView != null) {
                mStateView = null;
            }
        }
        // Runs after the timer is cancelled, so no later tick can restart an animation that has
        // just been stopped.
        clearLoadingAnimation();
    }

    private void clearLoadingAnimation() {
        if (living_loading_one != null) {
            tryRecycleAnimationDrawable(living_loading_one);
        }
        if (living_loading_two != null) {
            tryRecycleAnimationDrawable(living_loading_two);
        }
        if (living_loading_three != null) {
            tryRecycleAnimationDrawable(living_loading_three);
        }
    }

    /**
     * Show content view.
     */
    private final void showContent(int layoutId, ViewGroup.LayoutParams params) {
        // Inflates a fresh view on every call, unlike showState, which reuses its cached view.
        showContent(inflateView(layoutId), params);
    }

    /**
     * Show content view.
     *
     * @param contentView
     *            View instance
     * @param params
     *            Layout params
     */
    private final void showContent(View contentView, ViewGroup.LayoutParams params) {
        checkNull(contentView, "Content view is null.");
        checkNull(params, "Layout params is null.");
        mViewStatus = STATUS_CONTENT;
        // Removes the previous content view before adding the new one, so at most one view from
        // this path stays as a child.
        clear(mContentView);
        mContentView = contentView;
        addView(mContentView, getChildCount(), params);
        // Hides all children except those sharing the new content view's id, including the state
        // view.
        showViewById(mContentView.getId());
    }

    /**
     * Inflate view by id.
     *
     * @param layoutId
     *            Layout id
     * @return View instance
     */
    private View inflateView(int layoutId) {
        // Inflating with a null parent means the layout's own root params are not applied; callers
        // supply params through addView instead.
        return mInflater.inflate(layoutId, null);
    }

    /**
     * Show view by id.
     *
     * @param viewId
     *            The viewId
     */
    private void showViewById(int viewId) {
        int count = getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            // Matching is by id only, so several children sharing the id are all shown; for
            // example, children with ids 5, 7 and 5 given viewId 5 end up VISIBLE, GONE, VISIBLE.
            view.setVisibility(view.getId() == viewId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Show content view.
     */
    private void showContentView() {
        int count = getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            // The reverse rule: any child whose id is registered in mOtherIds is hidden and every
            // other child is shown, so XML children and the content view appear together.
            view.setVisibility(mOtherIds.contains(view.getId()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Check null object.
     *
     * @param obj
     *            Any instance
     * @param message
     *            Exception message
     */
    private void checkNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Remove view.
     *
     * @param views
     *            The views can be array
     */
    private void clear(View... views) {
        // A null array or null elements are skipped, so callers can pass mStateView or
        // mContentView before either exists.
        if (views == null) {
            return;
        }
        try {
            for (View view : views) {
                if (view != null) {
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowContentListener(IShowContentListener mShowContentListener) {
        this.mShowContentListener = mShowContentListener;
    }

    public void setReloadListener(IReloadListener mReloadListener) {
        this.mReloadListener = mReloadListener;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; it notifies the host first, then cancels the loading
        // countdown so onFinish cannot show the weak-network state afterwards.
        if (v.getId() == R.id.iv_in_other_close) {
            if (mCloseRootViewListener != null) {
                mCloseRootViewListener.closeRootViewListener();
            }
            stopTimer();
        }
    }

    public void setCloseRootViewListener(ICloseRootViewListener closeRootViewListener) {
        mCloseRootViewListener = closeRootViewListener;
    }

    /**
     * Callback invoked by showContent each time content is shown; registering it also makes
     * showContent drop the cached state view.
     */
    public interface IShowContentListener {
        void showContentListener();
    }

    /**
     * Callback run when the error or weak-network panel is tapped and the network is available.
     */
    public interface IReloadListener {
        void reloadListener();
    }

    /**
     * Callback run when the state view's close icon is tapped.
     */
    public interface ICloseRootViewListener {
        void closeRootViewListener();
    }
}
