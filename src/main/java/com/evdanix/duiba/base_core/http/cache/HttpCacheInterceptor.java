/*
 * Lets each request through unchanged and, when the response arrives, decides whether to copy its
 * body into HttpCacheHelper.
 */
package com.evdanix.duiba.base_core.http.cache;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 把结果正确（"state":0）的接口返回存进 HttpCacheHelper，key 是不带参数的地址加上请求参数
 * （GET 的查询串，或表单 POST 的表单内容），和 HttpCacheHelper.getCacheObject 查的一致
 */
public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String params = url.encodedQuery();
        // For a form body the form text replaces the query, so a form POST's URL query is left out
        // of the key.
        if (request.body() instanceof FormBody) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            params = buffer.readString(StandardCharsets.UTF_8);
        }
        Response response = chain.proceed(request);
        if (response.isSuccessful() && response.body() != null) {
            // peekBody copies the body without consuming it, so the caller can still read the full
            // response.
            String body = response.peekBody(Long.MAX_VALUE).string();
            // This is a plain text match, so "state": 0 written with a space would not be cached.
            if (body.contains("\"state\":0")) {
                String path = url.newBuilder().query(null).build().toString();
                String key = HttpCacheHelper.newKey(path, params == null ? null : URLDecoder.decode(params, "UTF-8"));
                if (key != null) {
                    HttpCacheHelper.put(key, body);
                }
            }
        }
        return response;
    }
}
