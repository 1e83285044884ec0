// Stands in for Stetho's OkHttp 3 interceptor (stetho-okhttp3 is not served): without the Stetho
// inspector there is nothing to report to, so each request passes through unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
