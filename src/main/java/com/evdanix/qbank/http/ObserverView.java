/*
 * Callbacks a screen implements to show loading and report network errors.
 */
package com.evdanix.qbank.http;

/**
 * 请求监听
 */
public interface ObserverView {
    void showLoading();
    void hideLoading();
    void onNetworkError();
}
