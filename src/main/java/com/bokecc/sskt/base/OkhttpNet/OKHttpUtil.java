/*
 * Posts a file, with optional form fields, as a multipart request through one lazily built, shared
 * OkHttpClient. updateFile is updateFileWithProgress without a progress listener. Both paths call
 * init first, so callers need not call it. The request is enqueued, and the listener is called on
 * OkHttp's callback thread rather than the caller's.
 */
package com.bokecc.sskt.base.OkhttpNet;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files as multipart forms (the log zip to the storage host).
 */
public final class OKHttpUtil {
    /**
     * Built once by init and reused for every upload. Connect and read timeouts are 30 s; the
     * write timeout is 60 s.
     */
    private static OkHttpClient client;

    private OKHttpUtil() {
    }

    public static void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Upload without progress reporting.
     */
    public static void updateFile(Context context, String url, File file, Map<String, String> params,
                                  OKHttpStatusListener listener) {
        updateFileWithProgress(context, url, file, params, listener, null);
    }

    /**
     * Posts the form fields and then the file (as "file"); the listener gets the body of a 2xx
     * answer, or the code and message of any other answer or failure.
     */
    public static void updateFileWithProgress(Context context, String url, File file, Map<String, String> params,
                                              final OKHttpStatusListener listener, ProgressListener progressListener) {
        init();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null params map sends only the file part. The fields precede the file in the body, in
        // the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        // The file part is always typed application/octet-stream and carries the file's own name.
        // file must not be null, because getName is called on it.
        body.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
        // With a progress listener, the built body is wrapped in ProgressRequestBody; without one,
        // it is sent as built.
        RequestBody requestBody = progressListener == null ? body.build() : new ProgressRequestBody(body.build(), progressListener);
        client.newCall(new Request.Builder().url(url).post(requestBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancellations all report -1 with the exception's
                // message.
                if (listener != null) {
                    listener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full and the response closed before the listener is checked,
                // so the response is released even when there is no listener. A missing body reads
                // as an empty string.
                String result = response.body() == null ? "" : response.body().string();
                response.close();
                if (listener == null) {
                    return;
                }
                // Any code outside 2xx goes to onFailed with that code and the error body; for
                // example, a 404 gives onFailed(404, body).
                if (response.isSuccessful()) {
                    listener.onSuccessed(result);
                } else {
                    listener.onFailed(response.code(), result);
                }
            }
        });
    }
}
