package com.evdanix.video.rxdownload.api.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each response body so that reading it reports progress to the listener.
 */
public class ProgressInterceptor implements Interceptor {

    private ProgressListener2 listener;

    public ProgressInterceptor(ProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
}
