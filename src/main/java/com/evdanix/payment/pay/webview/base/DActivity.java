/*
 * Base FragmentActivity that builds a title-less window, inflates the subclass's layout, registers
 * itself on EventBus and sets up a full-screen ImmersionBar. Subclasses supply getLayoutId and
 * initViews. initViews runs last in onCreate, after the content view and status bar are in place.
 * EventBus registration is undone in onDestroy.
 */
package com.evdanix.payment.pay.webview.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.R;

public abstract class DActivity extends FragmentActivity {

    private View rootView;
    public ImmersionBar immersionBar;
    LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, which is why both requests come
        // first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater();
        rootView = layoutInflater.inflate(getLayoutId(), null);
        setContentView(rootView);
        EventBusHelper.register(this);
        // Posts a String event right after registering. Since this class subscribes to String
        // events on the posting thread, its own onEvent runs synchronously here, along with any
        // other String subscribers.
        EventBusHelper.post("0");
        initImmersionBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar = null;
        EventBusHelper.unregister(this);
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white).
                fitsSystemWindows(false).
                keyboardEnable(false).
                navigationBarEnable(true)
                .keyboardMode(16)
                .init();
    }

    /**
     * Must return a layout resource id, which onCreate inflates with no parent.
     */
    public abstract int getLayoutId();

    public abstract void initViews();

    @Subscribe(threadMode = ThreadMode.POSTING,sticky = false, priority = 0)
    public void onEvent(String event) {

    }
}
