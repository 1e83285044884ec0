/*
 * Logs each request and its response through xlog at debug level, while passing the request on
 * unchanged. The logged request line is the URL, plus ? and the body text when the body is
 * present, not multipart and the method is not GET. The response body is read fully into a string,
 * logged with the status code, and handed back in a rebuilt response.
 */
package com.evdanix.signature;

import com.tencent.mars.xlog.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class RequestLogInspector implements Interceptor {

    public RequestLogInspector() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        StringBuilder s = new StringBuilder();
        String method = request.method().toUpperCase();
        if(body == null || body instanceof MultipartBody || method.contains("GET")){
            s.append(request.url().toString());
        }else {//检测body
            Buffer requestBufferOld = new Buffer();
            request.body().writeTo(requestBufferOld);
            s.append(request.url().toString());
            s.append("?");
            s.append(requestBufferOld.readUtf8());
        }

        Response response = chain.proceed(request);
        Headers headers = response.headers();
        // These headers describe the original body bytes and are dropped so they don't contradict
        // the re-created string body.
        headers = headers.newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
        // bytes() consumes the one-shot body stream, so the response must be rebuilt with a fresh
        // body made from the string, or callers would find it already read.
        String responseString = new String(response.body().bytes(),"UTF-8");
        response = response.newBuilder().body(ResponseBody.create(response.body().contentType(),responseString)).headers(headers).build();
        s.append("\nresponse:");
        s.append(response.code());
        s.append(" content:");
        s.append(responseString);
        Log.d("RequestLogInspector", s.toString());
        return response;
    }
}
