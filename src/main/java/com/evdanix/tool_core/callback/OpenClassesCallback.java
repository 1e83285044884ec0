package com.evdanix.tool_core.callback;

/** The outcome of an open-class request: its data, or the failure with its http code. */
public interface OpenClassesCallback<T> {
    void onSuccess(T data, int httpErrCode, boolean isCache);

    void onError(int error, boolean isCache);

    void onFailure(int httpErrCode, boolean isCache);
}
