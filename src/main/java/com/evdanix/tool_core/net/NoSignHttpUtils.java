/*
 * Builds the OkHttpClient used for unsigned requests, with 60-second timeouts. Its interceptors
 * are, in order: the cache interceptor, an inline one that rewrites a trailing resInfo of -1 to
 * null, and a logger at BODY level. The cache interceptor is outermost, so it stores the rewritten
 * body.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.utils.LogUtils2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NoSignHttpUtils {

    private static final int TIME_OUT_CONNECT = 60;
    private static final int TIME_OUT_READ = 60;
    /**
     * 获取OKHttpClient
     */
    public static OkHttpClient getOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS);

        builder.addInterceptor(new HttpCacheInterceptor());

        builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());

                        ResponseBody responseBody = response.body();
                        // Reading the text consumes the original body, so the response is rebuilt
                        // with a new one.
                        String resStr = responseBody.string();
                        // Only the -1 form is rewritten here. An empty-string resInfo is passed
                        // through unchanged.
                        if (resStr.contains("resInfo\":-1}")) {
                            resStr = resStr.replace("resInfo\":-1}","resInfo\":null}");
                        }
                        ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(),resStr);
                        Response newResponse = response.newBuilder()
                                .body(newResponseBody)
                                .build();
                        return newResponse;
                    }
                });
        builder.addInterceptor(getLoggingInterceptor());

        return builder.build();
    }

    public static LoggingHttpInterceptor getLoggingInterceptor() {
        LoggingHttpInterceptor logging = new LoggingHttpInterceptor(new LoggingHttpInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils2.info("duia_http",message);
                LogUtils2.XlogLogger.info("duia_http",""+message);
            }
        });
        // BODY level, unlike the BASIC level in HttpUtils.
        logging.setLevel(LoggingHttpInterceptor.Level.BODY);
        return logging;
    }
}
