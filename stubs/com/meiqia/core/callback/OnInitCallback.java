package com.meiqia.core.callback;

/** Stand-in for the MeiQia chat SDK's OnInitCallback: the result of MQConfig.init. */
public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
