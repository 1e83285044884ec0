/*
 * Builds one Retrofit client for the tracking API, with Gson conversion and a RequestInspector
 * interceptor on each request. It keeps the client in static fields and returns its XnTongjiApi
 * proxy.
 */
package com.evdanix.xntongji;

import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统计接口的 Retrofit 客户端
 */
public class HttpServer {

    public static Retrofit mRetrofit;
    public static XnTongjiApi mHttpUtils;

    public static XnTongjiApi getHttp() {
        String tempBaseUrl = "http://ai.api.test.learnhub.example/";
        // versionCode 1, 2 and 3 each pick a host, and any other value keeps the initial address.
        // The address is used only when the client is built, so a later change to versionCode does
        // not affect an existing client.
        switch (XnTongjiConstants.versionCode) {
            case 1:
                // 正式包
                tempBaseUrl = "https://ai.api.learnhub.example/";
                break;
            case 2:
                tempBaseUrl = "http://ai.api.rd.learnhub.example/";
                break;
            case 3:
                tempBaseUrl = "http://ai.api.test.learnhub.example/";
                break;
        }
        // If building throws, the fields may stay null. The method then returns null, and the next
        // call tries to build the client again.
        if (mRetrofit == null || mHttpUtils == null) {
            try {
                Gson gson = new GsonBuilder().create();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new RequestInspector());
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(tempBaseUrl)
                        .client(builder.build())
                        .addConverterFactory(GsonConverterFactory
                                .create(gson)).build();
                mHttpUtils = mRetrofit.create(XnTongjiApi.class);

            } catch (Exception e) {

            }

        }
        return mHttpUtils;
    }

}
