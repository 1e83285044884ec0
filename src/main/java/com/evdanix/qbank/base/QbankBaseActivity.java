/*
 * Base activity that builds each page in a fixed order in onCreate: window features and theme,
 * status bar and orientation, then a content view inflated from getLayoutId and normally wrapped
 * in a StateLayoutManager. After that it runs the subclass hooks createViewModel, initData,
 * initView, initListener and loadData. When createViewModel returns a view model, its pageState
 * and toastMessage LiveData drive the shared loading dialog, the empty, content and error layers,
 * and toasts. The loadingDialog field holds the latest dialog this class created. Each new show
 * dismisses a visible one first, and onDestroy closes it. Subclasses tune behaviour through the
 * protected flags and the overridable getters at the end.
 */
package com.evdanix.qbank.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evdanix.qbank.R;
import com.evdanix.qbank.view.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.ui.state.OnRetryListener;
import com.ui.state.StateLayoutManager;

/**
 * Q库基类
 *
 */

public abstract class QbankBaseActivity extends RxAppCompatActivity implements QbankPageContract, OnRetryListener {

    // 状态层帮助类
    protected StateLayoutManager stateHelper;
    // 当前的Activity
    protected Context context;
    /**
     * These window flags are read only once, by configureWindow during onCreate. A subclass must
     * set them in its constructor or field initialisers; changing them later does not touch the
     * current window.
     */
    protected boolean immersiveEnabled = true;
    /**
     * When true, FLAG_FULLSCREEN is set on the window during onCreate.
     */
    protected boolean fullScreen = false;
    /**
     * Chooses between a locked landscape and a locked portrait orientation, because
     * configureWindow always requests one of the two.
     */
    protected boolean landscape = false;
    // 状态栏字体是否是深色图标
    protected boolean darkStatusFont = true;
    /**
     * Assigned only when immersiveEnabled is true at creation and stays null otherwise, so
     * subclasses must check it before use.
     */
    protected ImmersionBar immersionBar;
    // 当前Activity TAG
    protected String tag;
    // 加载提示框
    private Dialog loadingDialog;
    // 视图模型
    private QbankBaseViewModel viewModel;

    /**
     * The tag is the runtime subclass's simple name, so each page logs under its own class name.
     * Anonymous classes have an empty simple name and get the fixed fallback string.
     */
    public QbankBaseActivity() {
        String simpleName = getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            tag = "QbankBaseActivity";
        } else {
            tag = simpleName;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the framework and the support-library no-title requests are made before
        // super.onCreate, because window features can no longer be requested once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The theme is set before any view is inflated, so the layout inflated below resolves
        // qbank_Theme attributes.
        setTheme(R.style.qbank_Theme);
        // Any earlier value of darkStatusFont is overwritten here. It must be set before
        // configureWindow reads it through initImmersionBar.
        darkStatusFont = shouldUseDarkStatusFont();
        context = this;
        configureWindow();
        View rootView = createContentView();
        // The root is inflated without a parent, so its own XML layout params are dropped; the
        // explicit MATCH_PARENT params make it fill the window.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view model is created only after the content view and stateHelper exist, so the
        // observers can act on them right away. A null return skips observation entirely.
        viewModel = createViewModel();
        observeViewModel();
        // initView receives rootView, which is the StateLayoutManager root when useStateLayout is
        // true, not the inflated layout itself. loadData runs last, after the listeners are in
        // place.
        initData(savedInstanceState);
        initView(rootView);
        initListener();
        loadData();
    }

    /**
     * 观察ViewModel
     */
    private void observeViewModel() {
        // Observers are bound to this activity's lifecycle, so LiveData stops delivering to them
        // once the activity is destroyed.
        if (viewModel != null) {
            viewModel.pageState.observe(this, this::handleViewModelState);
            viewModel.toastMessage.observe(this, this::onToastMessage);
        }
    }

    /**
     * 处理页面状态
     */
    private void handleViewModelState(Integer state) {
        // 状态码与QbankBaseViewModel中的取值对应，-1表示已处理
        if (state != -1) {
            // Codes match the QbankBaseViewModel setters: 1 blocking loading, 2 cancelable
            // loading, 3 hide, 4 empty, 5 content, 6 error; any other code does nothing. Codes 4
            // to 6 have no effect when useStateLayout returned false, because stateHelper is then
            // null.
            switch (state) {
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
            // LiveData replays its latest value to each new active observer, so writing -1 marks
            // the code as handled and stops the same action from running again, for example the
            // loading dialog reappearing. postValue delivers later on the main thread, and that -1
            // delivery is skipped by the check above.
            viewModel.pageState.postValue(-1);
        }
    }

    /**
     * 显示Toast消息
     */
    private void onToastMessage(String message) {
        // Null and empty messages are ignored, including the null written back below.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
            // Clearing the message keeps a replayed value from showing the same toast a second
            // time.
            viewModel.toastMessage.postValue(null);
        }
    }

    /**
     * 创建内容视图
     */
    private View createContentView() {
        // A layout id of 0 throws IllegalStateException before anything is inflated.
        if (getLayoutId() == 0) {
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");
        } else {
            View rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            // With useStateLayout true, the layout becomes the content layer of a state layout.
            // Otherwise it is returned unwrapped and made visible.
            return useStateLayout() ? wrapWithStateLayout(rootView) : configureContainerView(rootView);
        }
    }

    /**
     * 包装状态布局
     */
    private View wrapWithStateLayout(View rootView) {
        // A zero from getEmptyViewId or getErrorViewId selects the default layout. For example,
        // getEmptyViewId returning 0 uses nqbank_fragment_not_data. The retry view id and this
        // activity, as OnRetryListener, are handed to the builder.
        stateHelper = StateLayoutManager.Builder.newBuilder(this).contentView(rootView).emptyLayout(getEmptyViewId() == 0 ? R.layout.nqbank_fragment_not_data : getEmptyViewId())
                .errorLayout(getErrorViewId() == 0 ? R.layout.nqbank_fragment_net_error_data : getErrorViewId()).retryViewId(R.id.qbank_status_retry).onRetryListener(this).build();
        // setContentView receives this state layout root, not the inflated layout.
        return stateHelper.getRootLayout();
    }

    /**
     * 配置视图
     */
    private View configureContainerView(View rootView) {
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still attached when the activity is destroyed would leak its window, so it is
        // dismissed and the reference is dropped.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showCancelableLoading() {
        showLoading(true);
    }


    /**
     * The reference is cleared only while the dialog is showing. A dialog the user has already
     * cancelled stays referenced until the next showLoading or onDestroy.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each call builds a fresh LoadingDialog. cancelable decides whether the back key may close
     * it; touches outside never do.
     */
    private void showLoading(boolean cancelable) {
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isIntercept = false;
                // Returning true consumes SEARCH and HOME so the dialog ignores them. BACK and
                // every other key return false and get the dialog's default handling, which
                // cancels only when setCancelable(true) was applied.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                    case KeyEvent.KEYCODE_HOME:
                        isIntercept = true;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_UP && cancelable) {

                        }
                        isIntercept = false;
                        break;
                    default:
                        break;
                }
                return isIntercept;
            }
        };

        // A still-visible earlier dialog is closed first, so the new one does not stack on it. For
        // example, state 1 followed by state 2 leaves only the cancelable dialog on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this, R.style.qbank_LoadingDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(onKeyListener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    /**
     * 设置窗口配置
     */
    private void configureWindow() {
        // With immersiveEnabled false, immersionBar stays null and the status bar is left as the
        // theme sets it.
        if (immersiveEnabled) {
            initImmersionBar();
        }

        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // statusBarDarkFont appears twice in this chain, and the later call passes darkStatusFont.
        // The background comes from getStatusBarColor.
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(getStatusBarColor()).keyboardEnable(false).fullScreen(false).statusBarDarkFont(darkStatusFont).keyboardMode(16).init();
    }

    /**
     * Returns a colour resource id, not a colour value; subclasses override it to change the
     * status bar background.
     */
    public int getStatusBarColor() {
        return R.color.qbank_c_ffffff;
    }

    /**
     * 是否使用状态布局
     */
    public boolean useStateLayout() {
        // Override to return false to get the bare layout as content, with no empty or error
        // layers.
        return true;
    }

    /**
     * Registered as the state layout's retry listener and empty by default, so subclasses override
     * it to reload.
     */
    @Override
    public void onRetry() {}

    /**
     * 0 selects the default empty layout; return a layout resource id to replace it.
     */
    protected int getEmptyViewId() {
        return 0;
    }

    /**
     * 0 selects the default error layout; return a layout resource id to replace it.
     */
    protected int getErrorViewId() {
        return 0;
    }

    /**
     * Read once in onCreate, before the status bar is configured.
     */
    protected boolean shouldUseDarkStatusFont() {
        return true;
    }
}
