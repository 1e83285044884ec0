/*
 * Built once through Builder, which fixes the timeouts and base URL. setOKHttpToken may change the
 * token at any time, and each later createCall reads it. createCall only builds the request and
 * returns an unstarted EasyCall for the caller to enqueue.
 */
package com.bokecc.sskt.base.net;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp client of the room API: every call posts its parameters as a form to baseUrl + path,
 * with the session token (once set) and the options' headers.
 */
public class EasyOKHttp {
    private final OkHttpClient client;
    private final String baseUrl;
    private String token;

    private EasyOKHttp(Builder builder) {
        client = new OkHttpClient.Builder()
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
        // Adds a missing trailing slash, so base "api" with path "login" gives "api/login"; a path
        // that starts with "/" then yields a double slash. baseUrl must be set before build, or
        // this throws NullPointerException.
        baseUrl = builder.baseUrl.endsWith("/") ? builder.baseUrl : builder.baseUrl + "/";
    }

    public void setOKHttpToken(String token) {
        this.token = token;
    }

    /**
     * The path argument, not options.path, is joined to baseUrl; options must be non-null.
     */
    public EasyCall createCall(String path, EasyOptions options) {
        FormBody.Builder form = new FormBody.Builder();
        if (options.params != null) {
            for (Map.Entry<String, Object> param : options.params.entrySet()) {
                // Null values are left out; other values become strings, so 5 becomes "5".
                if (param.getValue() != null) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        Request.Builder request = new Request.Builder().url(baseUrl + path).post(form.build());
        // The token is set before the options' headers, and header() replaces, so an options
        // header named "token" overrides the session token.
        if (token != null) {
            request.header("token", token);
        }
        if (options.headers != null) {
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        return new EasyCall(client.newCall(request.build()));
    }

    public static class Builder {
        private String baseUrl;
        /**
         * Timeouts are in milliseconds; one left unset stays 0, which OkHttp treats as no timeout.
         */
        private long readTimeout;
        private long connectTimeout;
        private long writeTimeout;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder writeTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public EasyOKHttp build() {
            return new EasyOKHttp(this);
        }
    }
}
