/*
 * Wraps one OkHttp Call. enqueue starts it asynchronously; on a response, the body is read whole
 * and the response closed on OkHttp's callback thread, and the callback gets an EasyResponse with
 * status code, body and request URL on that same thread. OkHttp runs a Call only once, so a second
 * enqueue throws IllegalStateException.
 */
package com.bokecc.sskt.base.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request of EasyOKHttp. enqueue with a null callback sends the request and drops the answer.
 */
public class EasyCall {
    private final Call call;

    EasyCall(Call call) {
        this.call = call;
    }

    public void enqueue(final EasyCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (callback != null) {
                    callback.onFailure(EasyCall.this, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (callback != null) {
                    callback.onResponse(EasyCall.this, new EasyResponse(response.code(), body, c.request().url().toString()));
                }
            }
        });
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }

    public void cancel() {
        call.cancel();
    }
}
