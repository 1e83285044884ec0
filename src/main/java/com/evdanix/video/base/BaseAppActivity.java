/*
 * AppCompat form of the same base activity: it runs super.onCreate first, requests content
 * transitions and, if asked, full screen, then calls the five setup hooks in the order layout,
 * resources, views, operations, data, logging the time of the first four.
 */
package com.evdanix.video.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseAppActivity extends AppCompatActivity implements View.OnClickListener {
    protected Resources resources;
    //是否设置全屏
    public boolean fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before initLayout, the first hook, so the feature is set before any content;
        // requesting window features after content is set throws.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        resources = getResources();

        // fullScreen has to be set before onCreate, for example in a field initializer. False
        // leaves the window unchanged here, whereas BaseActivity drops the title bar in both
        // cases.
        if (fullScreen) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }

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

    public void setFullScreen(boolean isFull) {
        // 全屏
        if (isFull) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
     * 初始化资源
     */
    public abstract void initResources();

    /**
     * 初始化组件
     */
    public abstract void initViews();

    /**
     * 布局、组件的相关操作
     */
    public abstract void initOperations();

    /**
     * 获取数据
     */
    public abstract void initData();
}
