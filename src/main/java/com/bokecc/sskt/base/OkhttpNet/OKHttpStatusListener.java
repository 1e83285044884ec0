/*
 * Reports an upload's result: the response body, or an error code and message.
 */
package com.bokecc.sskt.base.OkhttpNet;

public interface OKHttpStatusListener {
    void onSuccessed(String result);

    void onFailed(int errorCode, String msg);
}
