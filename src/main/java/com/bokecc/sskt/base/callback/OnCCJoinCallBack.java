/*
 * Join outcome: no data on success, a code and message on failure.
 */
package com.bokecc.sskt.base.callback;

public interface OnCCJoinCallBack {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
