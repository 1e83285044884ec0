/*
 * Leave result: no data on success, only an error code on failure.
 */
package com.bokecc.sskt.base.callback;

public interface OnLeaveChannelCallBack {
    void onSuccess();

    void onFailure(int errorCode);
}
