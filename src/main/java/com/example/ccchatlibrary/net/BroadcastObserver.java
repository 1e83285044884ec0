package com.example.ccchatlibrary.net;

/**
 * 用 数据的 变化来提醒 观察者订阅者
 */
public interface BroadcastObserver {
    /**
     * Invoked when the observed data has been changed.
     */
    void onChanged();

}
