/*
 * Creates Retrofit service proxies for requests that need no signature. Each Retrofit uses the
 * NoSignHttpUtils client, Gson conversion and RxJava2 call adapters. Only Retrofits for the two
 * base domains are kept in the map, and other base URLs get a new Retrofit and client on every
 * call.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求封装，不用加签名
 */
public class NoServiceGenerator {
    /**
     * Both domains are read once, when the class is initialized.
     */
    private static final String DOMAIN_BASE = ApiUrls.getKetangBaseUrl();
    private static final String DOMAIN_BBS = ApiUrls.getClassBbsUrl();

    private static Map<String,Retrofit> mServiceMap = new HashMap<>();

    public static <T> T getBBSService(Class<T> tClass){
        return getCustomService(DOMAIN_BBS,tClass);
    }

    private NoServiceGenerator() {
    }

    public static <T> T getCustomService(String baseUrl, Class<T> tClass){
        // The lock guards mServiceMap, which is a plain HashMap.
        synchronized (ServiceGenerator.class) {
            Retrofit retrofit = mServiceMap.get(baseUrl);
            if(retrofit == null) {
                retrofit = getRetrofit(baseUrl);
                // For example, a custom baseUrl never equals either domain, so it is rebuilt on
                // every call.
                if(DOMAIN_BASE.equals(baseUrl)||DOMAIN_BBS.equals(baseUrl)) {//两个比较常用的，也是基础域名，单独存起
                    mServiceMap.put(baseUrl, retrofit);
                }
            }
            return createServiceFrom(retrofit,tClass);
        }
    }

    private static <T> T createServiceFrom(Retrofit retrofit,Class<T> tClass){
        return retrofit.create(tClass);
    }

    private static Retrofit getRetrofit(String baseUrl){
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(NoSignHttpUtils.getOkHttp())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
