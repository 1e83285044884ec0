/*
 * Base fragment that inflates its layout once and then drives setup through four abstract hooks,
 * run each time a view is created, in the order resources, views, listeners, data. Both view
 * callbacks are final, so subclasses shape the screen only through getLayoutId and these hooks.
 */
package com.evdanix.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener {
    /**
     * The Root view.
     */
    private View rootView;
    public Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the hosting activity from attach onward; it is not cleared on detach.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in rootView and returned again on later view creations instead
        // of being re-inflated. A getLayoutId of zero or less yields a null view, and then
        // onViewCreated is not called.
        if (rootView == null) {
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化资源
        initResources();

        //初始化界面
        initViews(view, savedInstanceState);

        //初始化点击监听
        initListeners();

        //初始化数据
        initData();
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    public abstract int getLayoutId();

    /**
     * Init widget.
     *
     * @param rootView           the root view
     * @param savedInstanceState the saved instance state
     */
    public abstract void initViews(View rootView, Bundle savedInstanceState);

    public abstract void initResources();


    public abstract void initListeners();

    public abstract void initData();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
