/*
 * Builds the signed-request OkHttpClient and computes request signatures. getOkHttp sets 60-second
 * timeouts and adds interceptors in this order: the cache interceptor, RequestInspector, an inline
 * one that rewrites empty resInfo values to null, and a logger. getSignture(Map) sorts the
 * key=value& pairs, joins them and drops the final "&". The String overload URL-encodes that text,
 * passes it to SignatureUtils, and returns whatever follows "signature=".
 */
package com.evdanix.tool_core.net;

import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.utils.LogUtils2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static final int TIME_OUT_CONNECT = 60;
    private static final int TIME_OUT_READ = 60;
    private static final int TIME_OUT_WRITE = 60;
    /**
     * 获取OKHttpClient
     */
    public static OkHttpClient getOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_WRITE, TimeUnit.SECONDS);

        // Added first, so it is outermost: it sees the request before RequestInspector runs and
        // caches the response body after the resInfo rewrite below.
        builder.addInterceptor(new HttpCacheInterceptor());

        builder
                .addInterceptor(new RequestInspector())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());

                        ResponseBody responseBody = response.body();
                        // string() consumes the body, so a new body must be built from the text
                        // before returning.
                        String resStr = responseBody.string();
                        // For example, {"resInfo":-1} becomes {"resInfo":null}. The match needs
                        // the closing brace, so it only applies when resInfo is the last field of
                        // an object.
                        if (resStr.contains("resInfo\":-1}")) {
                            resStr = resStr.replace("resInfo\":-1}","resInfo\":null}");
                        }
                        if (resStr.contains("resInfo\":\"\"}")) {
                            resStr = resStr.replace("resInfo\":\"\"}","resInfo\":null}");
                        }
                        // The original content type is kept, so charset handling downstream is
                        // unchanged.
                        ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(),resStr);
                        Response newResponse = response.newBuilder()
                                .body(newResponseBody)
                                .build();
                        return newResponse;
                    }
                });

        // Added last, it logs the request after the earlier interceptors and the response before
        // the resInfo rewrite, without bodies.
        builder.addInterceptor(getLoggingInterceptor());


        return builder.build();
    }

    /**
     * 打印日志
     */
    public static LoggingHttpInterceptor getLoggingInterceptor() {
        LoggingHttpInterceptor logging = new LoggingHttpInterceptor(new LoggingHttpInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils2.info("duia_http",message);
                LogUtils2.XlogLogger.info("duia_http",""+message);
            }
        });
        logging.setLevel(LoggingHttpInterceptor.Level.BASIC);
        return logging;
    }

    /**
     * For example, {b=2, a=1} yields "a=1&" and "b=2&", sorted and joined as "a=1&b=2". Because
     * '=' sorts before letters, "a=" comes before "ab=". An empty map passes "" on.
     */
    public static String getSignture(Map<String, String> params) {
        List<String> ls = new ArrayList<>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            ls.add(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Collections.sort(ls);
        StringBuilder sb = new StringBuilder();
        for (String s : ls) {
            sb.append(s);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String encryptValueStr = sb.toString();

        return getSignture(encryptValueStr);
    }

    /**
     * 获取签名
     */
    public static String getSignture(String encryptValueStr) {
        String signtureStr = "";
        try {
            // If the encoding fails, signtureStr stays "" and the method returns "".
            signtureStr = SignatureUtils.getSignature(URLEncoder.encode(encryptValueStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // For a result such as "...&signature=abc", this returns "abc". Text without that marker
        // gives "".
        String[] temp = signtureStr.split("signature=");
        if (temp != null && temp.length > 1) {
            return temp[1];
        }

        return "";
    }
}
