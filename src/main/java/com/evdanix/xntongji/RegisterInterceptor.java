/*
 * Adds a registration track value to outgoing requests as an OkHttp interceptor. Form bodies get
 * track appended to their encoded text, and any other request gets it appended to the URL query.
 * When createRegisterTrack returns empty, the request passes through unchanged.
 */
package com.evdanix.xntongji;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 注册
 */
public class RegisterInterceptor implements Interceptor {
    private Context context;

    public RegisterInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The track value is built on every request, before the request is inspected.
        String s_track = XnTongjiUtils.createRegisterTrack(context, "rfinish");
        Request originalRequest = chain.request();
        if (TextUtils.isEmpty(s_track)) {
            return chain.proceed(originalRequest);
        }
        Request request;
        Buffer buffer = new Buffer();
        // 无请求体（如 GET）时不读取
        if (originalRequest.body() != null) {
            originalRequest.body().writeTo(buffer);
        }
        String formText = "";
        RequestBody body = originalRequest.body();
        if (body instanceof FormBody) {
            // For a form body, buffer holds its encoded text; for example, a=1 becomes
            // a=1&track=T. When the text already ends in &, no second separator is added. The
            // rebuilt body keeps the original method but is sent with a fixed form content type.
            formText = buffer.readUtf8();
            boolean endsWith = formText.endsWith("&");
            if (endsWith) {
                formText = formText + "track=" + s_track;
            } else {
                formText = formText + "&" + "track=" + s_track;

            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), formText);
            request = originalRequest.newBuilder().method(originalRequest.method(),
                    requestBody).build();
        } else {
            // Other bodies, including none, keep their body unchanged and get "track=" added to
            // the url's query: after "?" when the url has none, after "&" when it has one.
            String url = originalRequest.url() + (originalRequest.url().encodedQuery() == null ? "?" : "&") + "track=" + s_track;
            request = originalRequest.newBuilder().method(originalRequest.method(), body).url(url).build();

        }
        return chain.proceed(request);
    }
}
