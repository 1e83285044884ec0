/*
 * Builds one shared Retrofit instance, lazily and under a class lock, and hands out TrackService
 * proxies from it. The OkHttp client adds a Stetho network interceptor and a RequestInspector
 * application interceptor, which gets a map of parameter names and a key string. The base address
 * is picked from TrackConfig.environment only when the Retrofit instance is first built, so
 * changing the environment later has no effect on it.
 */
package com.evdanix.g.net;

import com.evdanix.signature.RequestInspector;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.evdanix.g.track.TrackConfig;

public class TrackClient {

    private static Retrofit retrofit;

    public static TrackService getService() {
        synchronized (TrackClient.class) {
            if (retrofit == null) {
                // Double-brace initialization creates an anonymous HashMap subclass whose four
                // entries are handed to RequestInspector.
                HashMap<String, String> javaFlag = new HashMap<String, String>() {
                    {
                        put("KEY_TOKEN", "signtoken");
                        put("KEY_SIGN", "signature");
                        put("KEY_PLATFORM", "platform");
                        put("KEY_APP_VERSION", "appVersion");
                    }
                };
                Gson gson = new GsonBuilder().create();
                // Application interceptors run before network interceptors, so RequestInspector
                // changes the request before Stetho sees it.
                final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(new RequestInspector(javaFlag, "YOUR_SIGN_SECRET"))
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl())
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            }
            // Each call returns a new proxy, but all proxies share the one Retrofit and OkHttp
            // client.
            return retrofit.create(TrackService.class);
        }
    }

    private static String getBaseUrl() {
        StringBuffer sb = new StringBuffer();
        // Values 1 and 2 pick separate hosts. Value 3 and any other value, such as 0, fall through
        // to the same address.
        switch (TrackConfig.environment) {
            case 1:
                sb.append("http://stats-so.example/");
                break;
            case 2:
                sb.append("http://stats-rd.example/");
                break;
            case 3:
                sb.append("http://stats.example/");
                break;
            default:
                sb.append("http://stats.example/");
                break;
        }
        return sb.toString();
    }
}
