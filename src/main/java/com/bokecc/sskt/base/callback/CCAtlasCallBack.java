/*
 * Generic result callback: a value on success, or an error code and message.
 */
package com.bokecc.sskt.base.callback;

public interface CCAtlasCallBack<T> {
    void onSuccess(T value);

    void onFailure(int errorCode, String errorMessage);
}
