package com.evdanix.ssx.lib_common.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base screen: onCreate sets the layout of getLayoutId and then calls the set-up hooks in order:
 * initBeforeView (before the layout), injectExtras, initViewModel, initView, initViews, bindViews,
 * initRecycler, initRecyclerView, setupRecycler, initData. A screen that hands setViewSwitcher its
 * content switches it between the content, loading, error and empty views; a click on an error
 * view calls onRetry with the state and onReload with the view's id.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private ViewSwitcher viewSwitcher;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeView();
        setContentView(getLayoutId());
        if (useStatusBarColor()) setThemeColor(android.R.color.white);
        injectExtras();
        initViewModel();
        initView();
        initViews();
        bindViews();
        initRecycler();
        initRecyclerView();
        setupRecycler();
        initData();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /** Keeps the subscription until the screen is destroyed, then disposes of it. */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void initBeforeView() {
    }

    protected void injectExtras() {
    }

    protected void initViewModel() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void initRecycler() {
    }

    protected void initRecyclerView() {
    }

    protected void setupRecycler() {
    }

    protected void initData() {
    }

    /** Whether the status bar takes the screen's colour (setThemeColor); true by default. */
    protected boolean useStatusBarColor() {
        return true;
    }

    protected void setThemeColor(int colorRes) {
        ImmersionBar.with(this).statusBarColor(colorRes).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
    }

    /** Whether the screen may be closed by swiping from its edge. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected void setViewSwitcher(ViewSwitcher viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
        StateViews.install(this, viewSwitcher, viewId -> {
            onRetry(viewSwitcher.getState());
            onReload(viewId);
        });
    }

    protected void onRetry(int state) {
    }

    protected void onReload(int id) {
    }

    protected void showContentState() {
        if (viewSwitcher != null) viewSwitcher.setState(StateViews.STATE_NORMAL);
    }

    protected void showLoadingState() {
        if (viewSwitcher != null) viewSwitcher.setState(StateViews.STATE_LOADING);
    }

    protected void showErrorState() {
        if (viewSwitcher != null) viewSwitcher.setState(StateViews.STATE_ERROR);
    }

    protected void showNetworkErrorState() {
        if (viewSwitcher != null) viewSwitcher.setState(StateViews.STATE_NETWORK_ERROR);
    }

    protected void showEmptyState() {
        if (viewSwitcher != null) viewSwitcher.setState(StateViews.STATE_EMPTY);
    }
}
