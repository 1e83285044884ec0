package com.meiqia.core.callback;

/** Stand-in for the MeiQia chat SDK's SimpleCallback: the result of a call without data. */
public interface SimpleCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
