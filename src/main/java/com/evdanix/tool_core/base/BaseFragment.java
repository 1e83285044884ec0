/*
 * Inflates the layout named by getCreateViewLayoutId and, once the view exists, runs the
 * ViewDelegate hooks in a fixed order: data before the view, findView, initView, data after, then
 * listeners. The inflated root is kept so FBIF can look up children, and it is dropped in
 * onDestroyView.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment counterpart of BaseActivity: onCreateView inflates getCreateViewLayoutId and
 * onViewCreated runs the ViewDelegate hooks in BaseActivity's order.
 */
public abstract class BaseFragment extends Fragment implements ViewDelegate {
    /**
     * This is the runtime subclass's simple name, not BaseFragment.
     */
    protected String tag = getClass().getSimpleName();
    private View inflateView;

    /**
     * Valid from onCreateView until onDestroyView clears inflateView.
     */
    public final <VIEW extends View> VIEW FBIF(@IdRes int id) {
        // The cast is unchecked, so a wrong VIEW type fails at the caller's assignment, and a call
        // outside the view's lifetime throws NullPointerException.
        return (VIEW) inflateView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetWindowTheme(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        inflateView = inflater.inflate(getCreateViewLayoutId(), container, false);
        return inflateView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataBeforeView();
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view tree be collected while the fragment instance
        // lives on, for example on the back stack.
        inflateView = null;
    }

    protected abstract void d(Object msg);

    protected abstract void e(Object msg);

    protected abstract void i(Object msg);

    protected abstract void v(Object msg);

    protected abstract void w(Object msg);
}
