/*
 * Builds and caches two Retrofit service proxies for the banner feature. One posts to the banner
 * host and returns RxJava Observables; the other posts to the web host and returns plain Calls.
 * Each getter creates its Retrofit instance on first use, with the base URL chosen from the
 * environment stored in preferences, and reuses it afterwards through public static fields. Both
 * clients pass every request through the inspector built by getRequestInspector and then through a
 * logging inspector.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.example.ad_banner.AdBanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BannerApi {

    public static Retrofit bannerRetrofit;
    public static BannerService bannerService;
    public static Retrofit pageNumRetrofit;
    public static PageNumService pageNumService;

    public static BannerService getBannerService(Context context) {
        // The check runs on every call, so if an earlier build threw and left a field null, the
        // next call builds again. There is no locking, so two threads arriving together can each
        // build a client. The base URL is read only while building, so a later change of the
        // stored environment has no effect while these fields are set.
        if (null == bannerRetrofit || null == bannerService) {
            try {
                Gson gson = new GsonBuilder().create();
                OkHttpClient oKHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(getRequestInspector())
                        .addInterceptor(new RequestLogInspector())
                        .build();
                bannerRetrofit = new Retrofit.Builder()
                        .baseUrl(ServerUrls.getBannerBaseUrl(context))
                        .client(oKHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                bannerService = bannerRetrofit.create(BannerService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bannerService;
    }

    public static PageNumService getPageNumService(Context context) {
        if (null == pageNumRetrofit || null == pageNumService) {
            try {
                Gson gson = new GsonBuilder().create();
                OkHttpClient oKHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(getRequestInspector())
                        .addInterceptor(new RequestLogInspector())
                        .build();
                // No call adapter is added to this builder, so PageNumService methods have to
                // return Retrofit Call rather than Observable.
                pageNumRetrofit = new Retrofit.Builder()
                        .baseUrl(ServerUrls.getWebBaseUrl(context))
                        .client(oKHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                pageNumService = pageNumRetrofit.create(PageNumService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pageNumService;
    }

    public static RequestInspector getRequestInspector() {
        // Pairs each key name the inspector expects with the request parameter name for token,
        // signature, platform and app version. Each call creates a new inspector, so the two
        // clients do not share one.
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("KEY_TOKEN", "signtoken");
        keyMap.put("KEY_SIGN", "signature");
        keyMap.put("KEY_PLATFORM", "platform");
        keyMap.put("KEY_APP_VERSION", "appVersion");
        return new RequestInspector(keyMap, "YOUR_SIGN_KEY");
    }

    public interface BannerService {

        /**
         * Sent as form fields; the response wraps a list of banners in BaseModle.
         */
        @FormUrlEncoded
        @POST("appBanner/findBannerList")
        Observable<BaseModle<List<AdBanner>>> findBannerList(@Field("skuId") int skuId,
                                                             @Field("position") int position,
                                                             @Field("vip") int vip);

        @FormUrlEncoded
        @POST("appBanner/clickRecord")
        Observable<BaseModle<String>> recordClick(@Field("id") long id);

    }

    public interface PageNumService {
        @FormUrlEncoded
        @POST("appMsg/addPageNum")
        Call<BaseModle> addPageNum(@Field("startPageId") int startPageId, @Field("type") int type);
    }

}
