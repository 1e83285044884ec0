/*
 * Base activity that fixes the order of a screen's setup: window features are requested before
 * super.onCreate, then five abstract hooks run in a set order, layout, resources, views,
 * operations and data, with the time of the first four logged. It also offers screen size helpers
 * and one loading dialog, which showLoading replaces and dismissLoading closes.
 */
package com.evdanix.video.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.video.R;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public abstract class BaseActivity extends RxFragmentActivity implements View.OnClickListener {

    //是否设置全屏
    public boolean fullScreen = false;
    /**
     * 加载中
     */
    private ProgressDialog loadingDialog;
    protected Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fullScreen is read here, before any hook runs, so a subclass must set it in a field
        // initializer or constructor. Window features have to be requested before content is set,
        // which is why this comes ahead of super.onCreate and initLayout.
        if (fullScreen) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }
        super.onCreate(savedInstanceState);

        resources = getResources();

        // Each of the first four hooks is timed in wall-clock milliseconds and the elapsed time
        // logged at error level under the videolog tag.
        long train1 = System.currentTimeMillis();
        //布局
        initLayout();
        Log.e("videolog", "layout" + String.valueOf(System.currentTimeMillis() - train1));
        long train2 = System.currentTimeMillis();

        initResources();
        Log.e("videolog", "res" + String.valueOf(System.currentTimeMillis() - train2));
        long train3 = System.currentTimeMillis();
        initViews();
        Log.e("videolog", "view" + String.valueOf(System.currentTimeMillis() - train3));
        long train4 = System.currentTimeMillis();

        initOperations();
        Log.e("videolog", "op" + String.valueOf(System.currentTimeMillis() - train4));
        long train5 = System.currentTimeMillis();

        //数据
        initData();
    }

    /**
     * [获取屏幕宽度(像素)]
     *
     * @return screen_width 屏幕宽度(像素)
     */
    public int getScreenWidth() {
        // Reads the default display's metrics in pixels, so the value follows the current
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * [获取屏幕高度(像素)]
     *
     * @return screen_height 屏幕高度(像素)
     */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * Both branches drop the title bar; only the full-screen branch also sets FLAG_FULLSCREEN.
     * Calling this after content has been set fails, because requestWindowFeature must come before
     * setContentView.
     */
    public void setFullScreen(boolean isFull) {
        // 全屏
        if (isFull) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //非全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化布局
     */
    public abstract void initLayout();

    /**
     * 初始化资源属性
     */
    public abstract void initResources();

    /**
     * 初始化组件
     */
    public abstract void initViews();

    /**
     * 初始化布局、组件等相关操作
     */
    public abstract void initOperations();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public void showLoading(final String msg) {
        // Consumes HOME and SEARCH key events by returning true; other keys, back included, fall
        // through, and since the dialog is cancelable, back dismisses it.
        DialogInterface.OnKeyListener factoryDialog = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        // A dialog still showing is closed first, so only one loading dialog is referenced at a
        // time.
        if (loadingDialog != null && loadingDialog.isShowing() && !this.isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(this, R.style.MyDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setIndeterminate(false);
        loadingDialog.setOnKeyListener(factoryDialog);
        loadingDialog.setCancelable(true);
        // No dialog is shown while the activity is finishing; it is still created and given its
        // layout below.
        if (loadingDialog != null && !this.isFinishing()) {
            loadingDialog.show();
        }

        // The custom layout is set after show(): a ProgressDialog builds its default content when
        // first shown, which would replace a layout set earlier. A null or empty msg falls back to
        // the default loading text.
        View v = View.inflate(this, R.layout.video_dialog_loading_process, null);
        loadingDialog.setContentView(v);
        if (msg == null || msg.equals("")) {
            ((TextView) v.findViewById(R.id.tv_show)).setText("加载中...");
        } else {
            ((TextView) v.findViewById(R.id.tv_show)).setText(msg);
        }
    }

    /**
     * The reference is cleared only when a dialog is actually dismissed; one that is not showing,
     * or any dialog while finishing, stays referenced until the next showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !this.isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
