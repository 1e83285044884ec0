/*
 * Fragment counterpart of DActivity. It registers with EventBus on attach and unregisters on
 * detach, logs through xlog, and marks Umeng page start and end. It also drives a
 * ProgressFrameLayout state view with its own constants 10 to 40, and the error state offers a
 * retry.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DFragment extends BaseFragment
        implements Listeners.ClickListener {
    /**
     * These four values are the only ones setStateView acts on. For example, setStateView(EMPTY)
     * shows the empty text, while setStateView(1) changes nothing.
     */
    public static final int LOADING = 10;
    public static final int SUCCESS = 20;
    public static final int EMPTY = 30;
    public static final int RELOAD = 40;

    public ProgressFrameLayout state_layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBusHelper.registerSafely(this);
        // Registration comes first, so String subscribers registered at that moment receive the
        // posted "0".
        EventBusHelper.post("0");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (state_layout != null) {
            state_layout = null;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Left empty: window features belong to the hosting activity, not the fragment.
     */
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {

    }

    @Override
    protected void d(Object msg) {
        Log.d(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void e(Object msg) {
        Log.e(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void i(Object msg) {
        Log.i(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void v(Object msg) {
        Log.v(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void w(Object msg) {
        Log.w(tag, msg == null ? "" : msg.toString());
    }

    /**
     * Sticky subscriber with no body. At registration it gets the latest sticky String, and it
     * ignores it unless a subclass overrides it.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String msg) {

    }

    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    protected void initStateView(@IdRes int id){
        // state_layout stays null until this runs, and setStateView does nothing while it is null.
        state_layout=FBIF(id);
    }

    protected void setStateView(@LoadingState int loading) {
        if (state_layout == null)
            return;
        switch (loading) {
            case LOADING:
                state_layout.showLoading();
                break;
            case SUCCESS:
                state_layout.showContent();
                break;
            case EMPTY:
                state_layout.showEmpty("暂无数据");
                break;
            case RELOAD:
                state_layout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry runs RequestInterfaceAgain, which is empty unless a subclass
                        // overrides it.
                        RequestInterfaceAgain();
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are sent here, with no onResume/onPause session calls as in
        // DActivity.
        MobclickAgent.onPageStart(tag);//友盟开始记录
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    public void RequestInterfaceAgain() {
        //重新获取数据

    }
}
