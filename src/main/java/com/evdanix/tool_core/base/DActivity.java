/*
 * Base activity that drops the title bar and enables content transitions before content is set. It
 * subscribes itself to EventBus String events for its whole life, logs through xlog under the
 * inherited tag, and tracks pages with Umeng. A ProgressFrameLayout found by id switches between
 * loading, content, empty and error states, and the error state offers a retry.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DActivity extends BaseActivity implements Listeners.ClickListener {

    public ProgressFrameLayout progressLayout;

    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        // Called by BaseActivity.onCreate before super.onCreate, which meets the rule that
        // features are requested before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post comes after registration, so String subscribers registered at that moment
        // receive "0".
        EventBusHelper.registerSafely(this);
        EventBusHelper.post("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressLayout != null) {
            progressLayout = null;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Both handlers take String, so every String event reaches both. Being sticky, this one also
     * gets the latest sticky String at registration, and it logs each message at error level.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String msg) {
        e(msg);

    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String msg) {

    }


    @Override
    protected void d(Object msg) {
        // A null message is logged as an empty string, and so is every helper below.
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
     * Values match the showState cases: 0 loading, 1 content, 2 empty, 3 error with retry. Any
     * other int does nothing.
     */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    /**
     * FBIA searches the inflated root, so call this from findView or later, not before onCreate.
     */
    protected void initProgressView(@IdRes int id) {
        progressLayout = FBIA(id);
    }

    protected void showState(@LoadingState final int loading) {
        // Until initProgressView runs, every showState call is a no-op.
        if (progressLayout == null)
            return;
        switch (loading) {
            case 0:
                progressLayout.showLoading();
                break;
            case 1:
                progressLayout.showContent();
                break;
            case 2:
                progressLayout.showEmpty("暂无数据");
                break;
            case 3:
                // The error view's click runs onRetry, which does nothing unless a subclass
                // overrides it.
                progressLayout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRetry();
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟开始记录
        MobclickAgent.onPageStart(tag);
        // onPageStart/onResume here pair with onPageEnd/onPause in onPause, so a page is timed
        // only while it is resumed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    public void onRetry() {

    }

}
