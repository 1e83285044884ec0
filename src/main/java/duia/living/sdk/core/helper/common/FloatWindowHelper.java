/*
 * Shows a half-size copy of a playback view in a floating window over the app, and later takes it
 * down. showWindow moves the caller's content view out of its parent into a container inside an
 * inflated float layout. It hands that layout to a FloatView and wires three callbacks: app
 * foreground and background, the close button, and a tap on the window. These callbacks,
 * removeWindow and showEnd all work on the same instance fields and the static mContentView. The
 * close button and removeWindow both null the singleton, so the next getInstance builds a fresh
 * helper with no layout, FloatView or position.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.tool_core.helper.ActivityHolder;
import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.R;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.utils.ForegroundCallbacks;
import duia.living.sdk.core.utils.tongji.UmengTJHelper;
import duia.living.sdk.core.view.control.floatview.view.FloatView;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * 直播
 * Use:直播浮动窗助手
 */
public class FloatWindowHelper {

    private View mFloatLayout;
    private FrameLayout mRl_play_container;
    private FloatView mFloatView;
    private TextView mIv_fl_end;
    private static View mContentView;
    private boolean isadd;
    private boolean mIsClose;//是否关闭
    private volatile static FloatWindowHelper singleton = null;

    //当前实例为null   先走这个方法
    private FloatWindowHelper() {
    }

    /**
     * 获得单例对象
     */
    public static FloatWindowHelper getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the volatile field lets another thread see a fully built object.
        if (singleton == null) {
            synchronized (FloatWindowHelper.class) {
                if (singleton == null) {
                    singleton = new FloatWindowHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取录播界面布局
     */
    public View getView() {
        return mContentView;
    }

    /**
     * 浮动窗是否存在
     */
    public boolean isAdd() {
        return isadd;
    }


    /**
     * 设置浮动窗背景色
     */
    public void setFloatWindowBgColor(boolean isNight) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(AppContext.getContext().getResources().getColor(isNight ? R.color.black : R.color.white));
        }

    }

    /**
     * Set by showWindow. It is called when the FloatView cannot be added to the window and when
     * the user presses the close button.
     */
    OnFloatWindowCloseListener mOnFloatWindowClose;

    /**
     * 添加浮动窗
     * 浮动窗界面小窗
     * 播放器属于录播 自定义组件
     *
     * @param mContentView
     */
    public void showWindow(View mContentView, OnFloatWindowCloseListener mOnFloatWindowClose) {
        // The show statistic is sent only when the channel name is neither empty nor "debug";
        // getChannelName must not return null here.
        if (!AppInfoFacade.getChannelName().equals("") && !AppInfoFacade.getChannelName().equals("debug")) {
            UmengTJHelper.tjShowFloatWindow();
        }
        this.mOnFloatWindowClose = mOnFloatWindowClose;
        this.mContentView = mContentView;
        // 浮动游窗布局
        if (mFloatLayout == null) {
            // Inflated only once per helper and reused on later calls, until the close button or
            // removeWindow clears it.
            mFloatLayout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.lv_layout_float_window, null);
        }
        mFloatLayout.setVisibility(View.VISIBLE);

        //播放器小窗布局
        mRl_play_container = (FrameLayout) mFloatLayout.findViewById(R.id.rl_play_container);
        // The container is half the content view's size, for example 1080x608 becomes 540x304. The
        // content view must already be laid out, or both sizes are 0.
        mRl_play_container.setLayoutParams(new FrameLayout.LayoutParams(mContentView.getWidth() / 2, mContentView.getHeight() / 2));
        mFloatLayout.setLayoutParams(new FrameLayout.LayoutParams(mContentView.getWidth() / 2, mContentView.getHeight() / 2));


        mIv_fl_end = (TextView) mFloatLayout.findViewById(R.id.iv_fl_end);
        //关闭按钮
        ImageView iv_fl_close = (ImageView) mFloatLayout.findViewById(R.id.iv_fl_close);
        // 浮动窗初始化
        if (mFloatView == null) {
            // The start position puts the window in the bottom-right corner. For example, a
            // 1080-wide screen with 1080-wide content gives x = 1080 - 540 = 540; y also subtracts
            // the status bar height. It is computed only when the FloatView is first built, so a
            // reused FloatView keeps its old position.
            mFloatView = new FloatView(AppContext.getContext(), ScreenUtils.getScreenWidth(AppContext.getContext()) - mContentView.getWidth() / 2, ScreenUtils.getScreenHeight(AppContext.getContext()) - mContentView.getHeight() / 2 - ScreenUtils.getStatusBarHeight(AppContext.getContext()), mFloatLayout);
        }
        mFloatView.setVisibility(View.VISIBLE);
        //添加录播播放界面布局
        ((ViewGroup) mContentView.getParent()).removeAllViews();
        if (mContentView != null) {
            LoggerHelper.e("showWindow>>[mView]>>" + mContentView.getHeight() + ">>w:" + mContentView.getWidth(), "", false, "直播FloatWindowHelper>>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // A view can have only one parent, so the content view's old parent was emptied just
        // above; adding a view that still has a parent throws IllegalStateException.
        mRl_play_container.addView(mContentView);
        // A false result from addToWindow is reported through onWindowClose, but the rest of the
        // setup still runs and isadd still becomes true.
        if (!mFloatView.addToWindow()) {
            if (mOnFloatWindowClose != null) {
                mOnFloatWindowClose.onWindowClose();
            }

        }
        mFloatView.setIsAllowTouch(false);
        // isadd gates the foreground and background handling, removeWindow and showEnd.
        isadd = true;

        //home键处理
        duia.living.sdk.core.utils.ForegroundCallbacks.init(AppContext.getContext());
        // The listener reads the helper's fields when it fires, not when it is registered, so it
        // follows later changes to isadd and mIsClose.
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                if (!mIsClose) {
                    if (isadd) {
                        mFloatLayout.setVisibility(View.VISIBLE);

                        if (mFloatView != null) {
                            Activity mActivity = ActivityHolder.getInstance().getActivity();
                            // The window is not re-added while LivingActivity is the current
                            // activity.
                            if (!(mActivity instanceof LivingActivity)) {
                                mFloatView.addToWindow();
                            }
                        }
                    }
                }
            }

            @Override
            public void onBecameBackground() {
                // Going to the background hides and detaches the window but leaves isadd true, so
                // onBecameForeground can bring it back.
                if (isadd) {
                    if (mFloatLayout != null) {
                        mFloatLayout.setVisibility(View.GONE);
                        if (mFloatView != null) {
                            mFloatView.removeFromWindow();
                        }
                    }
                }
            }
        });
        //关闭按钮监听
        iv_fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsClose stays true for this helper, which stops any later foreground event from
                // showing the window again. Everything is then cleared, including the singleton.
                mIsClose = true;
                isadd = false;
                if (mFloatView != null) {
                    mFloatView.removeFromWindow();
                    mFloatView = null;
                }
                if (mFloatLayout != null) {
                    mFloatLayout = null;
                }
                // mContentView is static, so it is cleared through the class.
                if (FloatWindowHelper.mContentView != null) {
                    FloatWindowHelper.mContentView = null;
                }
                if (mOnFloatWindowClose != null) {
                    mOnFloatWindowClose.onWindowClose();
                }
                if (singleton != null) {
                    singleton = null;
                }
            }
        });
        //点击监听
        mFloatView.setFloatViewClickListener(new FloatView.IFloatViewClick() {
            @Override
            public void onFloatViewClick() {
                // The optional host callback runs before LivingActivity is started.
                // FLAG_ACTIVITY_NEW_TASK is required because the start uses the application
                // context rather than an activity.
                if (LivingCreater.getInstance().floatViewClickCallBack != null) {
                    LivingCreater.getInstance().floatViewClickCallBack.onFloatViewClickCallback();
                }
                Intent intent = new Intent(AppContext.getContext(), LivingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
                //移除浮动窗
                if (mFloatView != null) {
                    // The window is only detached here; isadd stays true, so a later foreground
                    // event can re-add it once another activity is on top.
                    mFloatView.removeFromWindow();
                }
            }
        });
    }

    /**
     * 回调接口
     */
    public interface OnFloatWindowCloseListener {
        public void onWindowClose();
    }

    /**
     * 移除浮动窗
     */
    public void removeWindow() {
        // Acts only while a window is shown, so a second call does nothing. Emptying the content
        // view's parent (the player container) releases the player.
        if (mFloatView != null) {
            if (isadd) {
                isadd = false;
                if (null != getView()) {
                    ViewGroup parent = (ViewGroup) getView().getParent();
                    if (parent != null) {
                        //释放播放器
                        parent.removeAllViews();
                        if (mFloatLayout != null) {
                        }
                    }
                }
                if (mFloatLayout != null) {
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatLayout = null;
                }
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                    mFloatView.removeFromWindow();
                }
                mFloatView = null;
                // Clearing the singleton makes the next getInstance start from an empty helper.
                singleton = null;

            }

        }
    }

    /**
     * Swaps the player in the container for the end label. This only happens while the window is
     * shown and after showWindow has found the label.
     */
    public void showEnd() {
        if (mIv_fl_end != null) {
            if (isadd) {
                if (mRl_play_container != null) {
                    mRl_play_container.removeAllViews();
                }
                mIv_fl_end.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取播放器容器
     */
    public View getViewContainer() {
        return mRl_play_container;
    }


}
