/*
 * Builds and caches the Retrofit clients that hand out ConfigApi instances, all using Gson
 * conversion and RxJava2 call adapters. The parameter client and the main API client are built
 * once, on first use, and kept in static fields. The environment name read from BuildEnv at that
 * moment therefore fixes their base URL for the rest of the process. Only the main API client
 * sends requests through the shared RequestInspector interceptor. The long-timeout client is
 * rebuilt on every call and is the one the resumable download uses.
 */
package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.config.BuildEnv;
import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Built on the first getParamApi call, with no interceptor and OkHttp's default timeouts.
     */
    private static Retrofit paramRetrofit;
    /**
     * Built on the first getApi call; it is the only client whose requests pass through the
     * RequestInspector.
     */
    private static Retrofit apiRetrofit;
    private static Retrofit timeoutRetrofit;
    private static RequestInspector requestInspector;

    /**
     * Lazily creates one RequestInspector and returns that same instance on later calls. It is
     * given a map from fixed KEY_ identifiers to the names signtoken, signature, platform and
     * appVersion, plus a second string argument.
     */
    public static RequestInspector getRequestInspector() {
        if (requestInspector == null) {
            HashMap<String, String> headerKeys = new HashMap<>();
            headerKeys.put("KEY_TOKEN", "signtoken");
            headerKeys.put("KEY_SIGN", "signature");
            headerKeys.put("KEY_PLATFORM", "platform");
            headerKeys.put("KEY_APP_VERSION", "appVersion");
            requestInspector = new RequestInspector(headerKeys, "YOUR_SIGN_SECRET");
        }
        return requestInspector;
    }

    public static ConfigApi getParamApi() {
        if (paramRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .create();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            paramRetrofit = new Retrofit.Builder()
                    .baseUrl(getParamBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call makes a new ConfigApi proxy from the cached Retrofit instance; only the
        // Retrofit instance is cached.
        return paramRetrofit.create(ConfigApi.class);
    }

    /**
     * Maps the build environment name to the parameter host. test and rdtest each get their own
     * host and release gets the production one. Any other name falls through the default branch
     * with no URL assigned.
     */
    private static String getParamBaseUrl() {
        String BASE_URL = new String();
        switch (BuildEnv.INSTANCE.getEnvName()) {
            case "test":
                BASE_URL = "http://param.test.app.example/";
                break;
            case "rdtest":
                BASE_URL = "http://param.rd.app.example/";
                break;
            case "release":
                BASE_URL = "http://param.app.example/";
                break;
            default:
                break;
        }
        return BASE_URL;
    }

    public static ConfigApi getApi() {
        if (apiRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .create();
            // The 30-second connect timeout applies only to this client; its read and write
            // timeouts stay at OkHttp's defaults.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(getRequestInspector())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(getApiBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return apiRetrofit.create(ConfigApi.class);
    }

    private static String getApiBaseUrl() {
        String BASE_URL = new String();
        switch (BuildEnv.INSTANCE.getEnvName()) {
            case "test":
                BASE_URL = "http://api.test.app.example/";
                break;
            case "rdtest":
                BASE_URL = "http://api.rd.app.example/";
                break;
            case "release":
                BASE_URL = "https://api.app.example/";
                break;
            default:
                break;
        }
        return BASE_URL;
    }

    public static ConfigApi getTimeoutApi() {
        // The class lock serialises concurrent callers while the shared timeoutRetrofit field is
        // replaced and then read back.
        synchronized (ApiClient.class) {
            Gson gson = new GsonBuilder().create();
            // One-minute connect, read and write timeouts, longer than OkHttp's ten-second
            // defaults, for the streamed APK download.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            // The fixed base URL matters only for relative paths. downloadFile passes an absolute
            // URL through @Url, which Retrofit uses in place of the base.
            timeoutRetrofit = new Retrofit.Builder()
                    .baseUrl("http://api.app.example/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return timeoutRetrofit.create(ConfigApi.class);
        }
    }
}
