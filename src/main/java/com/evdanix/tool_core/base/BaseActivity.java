/*
 * Abstract activity that inflates the layout named by getCreateViewLayoutId and sets it as
 * content. It can apply an immersive status bar, then runs the ViewDelegate hooks in a fixed
 * order: data before view, find views, set up views, data after view, listeners. FBIA looks up
 * views inside the inflated root, so it works only between inflation in onCreate and onDestroy.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends BaseLogActivity
        implements ViewDelegate {
    private static final String TAG = "BaseActivity";
    LayoutInflater inflater;
    private View inflateView;
    public ImmersionBar mImmersionBar;

    /**
     * The cast is unchecked, so a type mismatch fails with ClassCastException where the result is
     * assigned. inflateView is null before inflation and after onDestroy.
     */
    public final <VIEW extends View> VIEW FBIA(@IdRes int id) {
        return (VIEW) inflateView.findViewById(id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because Android window features must be
        // requested before content is added.
        resetWindowTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        // Inflating with a null parent means the root element's layout params from XML are not
        // applied against a parent.
        inflateView = inflater.inflate(getCreateViewLayoutId(), null);

        setContentView(inflateView);
        if (isImmersionBarEnabled())
            initImmersionBar();
        initDataBeforeView();
        findView(inflateView, savedInstanceState);
        initView(inflateView, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inflateView = null;
        inflater = null;

        if (mImmersionBar != null) {
            mImmersionBar = null;
        }
    }

    //是否可以使用沉浸式，默认true
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // Full screen with dark status bar icons on a white bar. fitsSystemWindows(false) lets
        // content draw under the status bar.
        mImmersionBar
                .fullScreen(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
    }
}
