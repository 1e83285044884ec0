/*
 * Creates Retrofit service proxies for a base URL. Every proxy shares one OkHttp client with
 * 30-second connect, read and write timeouts, reads and writes bodies with Gson and returns RxJava
 * 2 types.
 */
package com.pysun.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds a Retrofit API for a base URL: Gson bodies and RxJava 2 calls. */
public class RetrofitFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Builds a fresh Retrofit on each call. Retrofit rejects a base URL whose path does not end in
     * "/".
     */
    public static <T> T create(Class<T> api, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }
}
