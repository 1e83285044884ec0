package com.evdanix.qbank.base;

import android.os.Bundle;
import android.view.View;

/**
 * Both base classes call createViewModel, initData, initView, initListener and loadData in that
 * order. getLayoutId must return a non-zero layout id. initView receives the root view, which is
 * the state layout root when the content is wrapped.
 */
public interface QbankPageContract {
    /**
     * 数据初始化
     */
    void initData(Bundle savedInstanceState);

    /**
     * 视图初始化
     */
    void initView(View rootView);

    /**
     * 获取布局ID
     */
    int getLayoutId();

    /**
     * 创建视图模型
     */
    QbankBaseViewModel createViewModel();

    /**
     * 初始化监听事件
     */
    void initListener();

    /**
     * 数据加载
     */
    void loadData();

}
