package com.evdanix.tool_core.listener;

/** A screen that shows a loading state while a request runs. */
public interface LoadingStateListener {
    void showLoading();

    void hideLoading();
}
