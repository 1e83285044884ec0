package com.evdanix.ssx.lib_common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;

/**
 * Base fragment: its view is the layout of getLayoutId; once made, initViewModel, initViewModels,
 * initView, initViews, initRecycler and onContentViewCreated run in that order. A fragment that
 * hands setViewSwitcher its content switches it between the content, loading, error and empty
 * views; a click on an error view calls onRetry with the state.
 */
public abstract class BaseFragment extends Fragment {

    private ViewSwitcher viewSwitcher;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initViewModels();
        initView(view);
        initViews(view);
        initRecycler();
        onContentViewCreated();
    }

    protected void initViewModel() {
    }

    protected void initViewModels() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initRecycler() {
    }

    protected void onContentViewCreated() {
    }

    protected void setViewSwitcher(ViewSwitcher viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
        StateViews.install(requireContext(), viewSwitcher, viewId -> onRetry(viewSwitcher.getState()));
    }

    protected void onRetry(int state) {
    }

    protected void showEmptyView() {
        showEmptyState();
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

    protected void showEmptyState() {
        if (viewSwitcher != null) viewSwitcher.setState(StateViews.STATE_EMPTY);
    }
}
