/*
 * Exactly one of the two methods runs per enqueue, on OkHttp's callback thread.
 */
package com.bokecc.sskt.base.net;

public interface EasyCallback {
    void onResponse(EasyCall call, EasyResponse response);

    void onFailure(EasyCall call, Throwable t);
}
