/*
 * Base fragment that mirrors the activity base class. onCreateView inflates getLayoutId, wraps it
 * in a StateLayoutManager and keeps the result for reuse. onViewCreated then runs createViewModel,
 * initData, initView, initListener and loadData. A non-null view model's pageState and
 * toastMessage LiveData drive the loading dialog, the empty, content and error layers, and toasts.
 * The host activity captured in onAttach is the context for dialogs and toasts, so those calls
 * rely on the fragment being attached. onDetach closes any open loading dialog.
 */
package com.evdanix.qbank.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdanix.qbank.R;
import com.evdanix.qbank.view.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.ui.state.OnRetryListener;
import com.ui.state.StateLayoutManager;

/**
 * Q库Fragment基类
 *
 */
public abstract class QbankBaseFragment extends RxFragment implements QbankPageContract, OnRetryListener {
    /**
     * 宿主Activity
     */
    public Activity activity;
    /**
     * 日志标识
     */
    protected String tag;
    /**
     * 视图模型
     */
    protected QbankBaseViewModel viewModel;
    /**
     * 状态布局帮助类
     */
    protected StateLayoutManager stateHelper;
    /**
     * 加载提示框
     */
    private Dialog loadingDialog;
    /**
     * 布局根视图
     */
    private View rootView;

    /**
     * The activity and tag are set on attach, before any view is created, so both are ready when
     * the creation hooks run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        String simpleName = getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            tag = "QbankBaseActivity";
        } else {
            tag = simpleName;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and caches rootView. Later calls, for example after the
        // fragment's view is destroyed and recreated, return the same view. It is first removed
        // from its old parent, because a view that already has a parent cannot be added to another
        // one.
        if (rootView == null && getLayoutId() > 0) {
            rootView = createContentView(inflater, container);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after every view creation. With a reused rootView, createViewModel and the init
        // hooks run again against the same views.
        viewModel = createViewModel();
        observeViewModel();
        initData(savedInstanceState);
        initView(view);
        initListener();
        loadData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog was built on the host activity, so it is dismissed before the fragment
        // detaches from it.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void observeViewModel() {
        if (viewModel != null) {
            viewModel.pageState.observe(this, this::handleViewModelState);
            viewModel.toastMessage.observe(this, this::onToastMessage);
        }
    }

    private void handleViewModelState(Integer state) {
        // 状态码与QbankBaseViewModel中的取值对应
        switch (state) {
            // Same codes as the activity: 1 blocking loading, 2 cancelable loading, 3 hide, 4
            // empty, 5 content, 6 error. Unlike the activity, the value is left in the LiveData
            // after handling.
            case 1:
                showLoading();
                break;
            case 2:
                showCancelableLoading();
                break;
            case 3:
                hideLoading();
                break;
            case 4:
                if (stateHelper != null) {
                    stateHelper.showEmpty();
                }
                break;
            case 5:
                if (stateHelper != null) {
                    stateHelper.showContent();
                }
                break;
            case 6:
                if (stateHelper != null) {
                    stateHelper.showError();
                }
                break;
            default:
                break;
        }
    }

    private void onToastMessage(String message) {
        // Null and empty messages are ignored, and the message is not cleared after it is shown.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * 创建布局视图
     */
    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (getLayoutId() == 0) {
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");
        } else {
            // Inflating against container without attaching lets the layout's own params resolve
            // against the parent, while the fragment manager adds the view itself.
            View contentView = inflater.inflate(getLayoutId(), container, false);
            return useStateLayout() ? wrapWithStateLayout(contentView) : configureContentView(contentView);
        }
    }

    /**
     * 设置状态视图
     */
    private View wrapWithStateLayout(View contentView) {
        // Uses the content view's context. A zero empty or error id selects the default layout;
        // for example, getErrorViewId returning 0 uses nqbank_fragment_net_error_data.
        stateHelper = StateLayoutManager.Builder.newBuilder(contentView.getContext()).contentView(contentView).emptyLayout(getEmptyViewId() == 0 ?
                R.layout.nqbank_fragment_not_data : getEmptyViewId()).errorLayout(getErrorViewId() == 0 ?
                R.layout.nqbank_fragment_net_error_data : getErrorViewId()).retryViewId(R.id.qbank_status_retry).onRetryListener(this).build();
        // This state layout root becomes rootView and is the view onViewCreated passes to
        // initView.
        return stateHelper.getRootLayout();
    }

    /**
     * 设置内容视图
     */
    private View configureContentView(View rootView) {
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * 显示加载提示框
     */
    public void showLoading() {
        showLoading(false);
    }

    /**
     * 显示可取消的加载提示框
     */
    public void showCancelableLoading() {
        showLoading(true);
    }


    private void showLoading(boolean cancelable) {
        // Only SEARCH and HOME are consumed. BACK falls through to default handling, so it closes
        // the dialog only when cancelable is true.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isIntercept = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                    case KeyEvent.KEYCODE_HOME:
                        isIntercept = true;
                        break;
                    default:
                        break;
                }
                return isIntercept;
            }
        };

        // A still-visible earlier dialog is closed before a new one is built on the host activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(activity, R.style.qbank_LoadingDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(onKeyListener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Clears the reference only while the dialog is showing. A cancelled dialog stays
        // referenced until the next show or onDetach.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Private and always true, so subclasses cannot turn off the state layout; only the empty and
     * error layouts can be changed.
     */
    private boolean useStateLayout() {
        return true;
    }

    /**
     * 0 selects the default empty layout.
     */
    protected int getEmptyViewId() {
        return 0;
    }

    /**
     * 0 selects the default error layout.
     */
    protected int getErrorViewId() {
        return 0;
    }

    /**
     * Registered as the state layout's retry listener and empty by default.
     */
    @Override
    public void onRetry() {

    }


}
