/*
 * Caches the text of successful responses under a key built from the URL and the decoded form
 * parameters. The interceptor copies the request body into a buffer first, and keeps it as text
 * only for non-GET requests whose body is neither JSON nor multipart and that isPlaintext accepts.
 * It then proceeds with the chain. For a successful response whose text contains "state":0, it
 * reads the body without consuming it. Building the key and calling CacheHelper.put are deferred
 * to the completion callback of an empty Observable observed on the io scheduler.
 */
package com.evdanix.tool_core.net;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.CacheHelper;
import com.evdanix.tool_core.utils.LogUtils2;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class HttpCacheInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final String url = request.url().toString();
        LogUtils2.info("DUIA_CACHE","HttpCacheInterceptor url:"+url);
        RequestBody requestBody = request.body();
        // The method is uppercased so that the contains("GET") test below matches regardless of
        // case.
        String method = request.method().toUpperCase();
        MediaType mediaType = requestBody != null ? requestBody.contentType() : null;
        String subtype = null;
        // The subtype is uppercased for the contains("JSON") test and becomes an empty string when
        // there is no body or content type, so that test never sees null.
        if(requestBody != null && requestBody.contentType() != null) {
            subtype = requestBody.contentType().subtype().toUpperCase();
        }else{
            subtype = "";
        }
        Buffer requestBuffer = new Buffer();
        if (requestBody != null) {
            requestBody.writeTo(requestBuffer);
        }
        Charset charset = UTF8;
        if (mediaType != null) {
            // The request's declared charset wins, and UTF-8 is used when none is declared.
            charset = mediaType.charset(charset);
        }
        String url_params = null;
        // For example, a POST with form data is read here, while a POST with application/json, a
        // multipart upload or any GET leaves url_params null.
        if(!method.contains("GET")&&(subtype==null||!subtype.contains("JSON"))&&!(requestBody instanceof MultipartBody)){//get请求没有body
            //有body，判断是否是明文
            if(isPlaintext(requestBuffer)){
                url_params = requestBuffer.readString(charset);
            }
        }
        LogUtils2.info("DUIA_CACHE","HttpCacheInterceptor url_params:"+url_params);
        // The anonymous Action below can only capture an effectively final copy.
        final String url_params2 = url_params;
        Response response = chain.proceed(request);
        if(response.isSuccessful()){
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Loads the whole body into the source's buffer, and the clone below reads it without
            // draining it, so the caller still receives the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset responcebodyCharset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                responcebodyCharset = contentType.charset(UTF8);
            }
            final String str_response = buffer.clone().readString(responcebodyCharset);
            // This is a plain text match, so {"state":0,...} is cached but "state": 0 with a space
            // is not.
            if(str_response!=null&&str_response.contains("\"state\":0")){//请求成功且结果是正确结果
                Observable observable = Observable.empty();
                observable.observeOn(Schedulers.io()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        String url_params=null;
                        // Null or empty parameters stay null, so the key is then built from the
                        // URL alone.
                        if(!TextUtils.isEmpty(url_params2)){
                            url_params = URLDecoder.decode(url_params2,"UTF-8");
                        }
                        String key = CacheHelper.keyWithQuery(url,url_params);
                        LogUtils2.info("DUIA_CACHE","HttpCacheInterceptor key:"+key);
                        CacheHelper.put(key,str_response);
                    }
                }).subscribe();
            }
        }
        return response;
    }


    /**
     * Samples at most 16 code points from the first 64 bytes, and rejects the buffer if any of
     * them is a control character that is not whitespace.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab and newline pass because they count as whitespace, while a NUL byte makes
                // the body count as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
