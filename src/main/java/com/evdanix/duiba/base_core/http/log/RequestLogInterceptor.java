/*
 * Times each call through the rest of the chain and logs one debug line via XlogApi: the method
 * and URL, then for example "-> 200 (35ms)".
 */
package com.evdanix.duiba.base_core.http.log;

import com.evdanix.duiba.base_core.api.xlog.XlogApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记下每个请求的方法、地址、返回码和用时
 */
public class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // If proceed throws, no line is logged and the exception passes on.
        Response response = chain.proceed(request);
        XlogApi.INSTANCE.d("RequestLogInterceptor", request.method() + " " + request.url() + " -> "
                + response.code() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
