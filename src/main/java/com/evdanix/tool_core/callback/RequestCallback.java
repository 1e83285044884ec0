package com.evdanix.tool_core.callback;

/** The outcome of a request: its data, an error, or the back end's refusal. */
public interface RequestCallback<T> {
    void onSuccess(T data, int type, boolean flag);

    void onError(int type, boolean flag);

    void onException(int type, boolean flag);
}
