package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;

/**
 * viewDelegate接口,view层统一实现
 */
public interface ViewDelegate {


    /**
     * CreateView 的资源Id,每个view必传
     */
    int getCreateViewLayoutId();

    /**
     * 初始化window的主题
     */
    void resetWindowTheme(Bundle savedInstanceState);

    /**
     * view 设置操作
     */
    void initView(View mainView, Bundle savedInstanceState);

    /**
     * 数据初始化，在initView之前调用
     */
    void initDataBeforeView();

    /**
     * 数据初始化，在initView之后调用
     */
    void initDataAfterView();

    /**
     * view 监听初始化
     */
    void initListener();

    /**
     * view  findView过程方法
     */
    void findView(View mainView, Bundle savedInstanceState);


}
