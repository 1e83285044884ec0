/*
 * Builds Retrofit proxies of the VideoService interface for several backends and keeps each in a
 * static field, so the first successful call of a getter fixes that service's base URL and
 * interceptors for the rest of the process. Base URLs come from SharedPrefsUtils keys with
 * hard-coded defaults, or from the app id for the course service. Each client runs its request
 * inspector before a body-level logging interceptor, parses with Gson and returns RxJava 2 types.
 * Four getters also store their Retrofit in the shared retrofit field, each overwriting the last,
 * and exceptions while building are caught, so a getter can return null.
 */
package com.evdanix.video.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.config.Constants;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit初始化类（单例调用）
 *
 */

public class ServiceFactory {

    /**
     * Holds whichever Retrofit the duia, ketang, video or tu getter built last; a non-null value
     * does not stop a rebuild, because each of those getters also checks its own service field.
     */
    public static Retrofit retrofit;
    public static VideoService videoService;
    public static VideoService duiaService;
    public static VideoService tuService;
    public static VideoService ruhangService;
    public static VideoService configService;

    public static VideoService courseService;
    public static VideoService lectureService;
    public static VideoService classService;

    /**
     * Shared by getKetangService and created lazily by getSignInspector.
     */
    public static RequestInspector signInspector;
    public static VideoService ketangService;

    /**
     * The preference is read on every call but used only while building, so changing api_duia_url
     * after the first success has no effect on the returned service.
     */
    public static VideoService getDuiaService(Context context){
        String baseUrl = SharedPrefsUtils.getString(context,"api_duia_url", "https://api.vendor.example/");
        if (retrofit == null || duiaService == null) {
            try {
                RequestInspector inspector = new RequestInspector();
                // A stored signkey switches to the keyed inspector; with no key the default
                // RequestInspector built above is kept.
                if(!TextUtils.isEmpty(SharedPrefsUtils.getString(context,"signkey",""))){
                    // Maps the constant names to the parameter names signtoken, signature,
                    // platform and appVersion, which are passed to the inspector with the key.
                    HashMap<String, String> keyMaps = new HashMap();
                    keyMaps.put("KEY_TOKEN","signtoken");
                    keyMaps.put("KEY_SIGN","signature");
                    keyMaps.put("KEY_PLATFORM","platform");
                    keyMaps.put("KEY_APP_VERSION","appVersion");
                    String signKey = SharedPrefsUtils.getString(context,"signkey","");
                    inspector = new RequestInspector(keyMaps,signKey);
                }
                Gson gson = new GsonBuilder().create();
                // OkHttp runs application interceptors in the order added, so the logger sees each
                // request after the inspector has handled it.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(inspector)
                        .addInterceptor(createLoggingInterceptor())
                        .build();
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                duiaService = retrofit.create(VideoService.class);
            } catch (Exception e) {
            }
        }
        // Null if building threw; since the field stays null, the next call tries again.
        return duiaService;
    }
    public static VideoService getKetangService(Context context){
        String baseUrl ;
        // The app id picks the host instead of a preference: 193010 uses the rd course host,
        // 127474 the test course host, and any other id the https course host.
        switch (AppInfoFacade.getAppId()){
            case 193010:
                baseUrl = "http://course.api.rd.vendor.example/";
                break;
            case 127474:
                baseUrl = "http://course.api.test.vendor.example/";
                break;
            default:
                baseUrl = "https://course.api.vendor.example/";
                break;
        }
        if (retrofit == null ||ketangService==null) {
            try {
                Gson gson = new GsonBuilder().create();
                // Reuses the shared sign inspector, so this client signs with the same instance
                // that getSignInspector returns elsewhere.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(getSignInspector())
                        .addInterceptor(createLoggingInterceptor())
                        .build();
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                ketangService = retrofit.create(VideoService.class);
            } catch (Exception e) {
            }
        }
        return ketangService;
    }

    public static VideoService getVideoService(Context context) {
        // Same shape as getDuiaService, but always with the default RequestInspector and the
        // api_duia_video_url preference.
        String baseUrl = SharedPrefsUtils.getString(context,"api_duia_video_url", "https://course.api.vendor.example/");
        if (retrofit == null || videoService == null) {
            try {
                Gson gson = new GsonBuilder().create();
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(createLoggingInterceptor())
                        .build();
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                videoService = retrofit.create(VideoService.class);
            } catch (Exception e) {
            }
        }
        return videoService;
    }

    public static VideoService getTuService(Context context) {
        String baseUrl = SharedPrefsUtils.getString(context,"api_tu_url", "http://img.vendor.example");
        // Only tuService decides whether to build, so a set retrofit field does not block it; this
        // getter also logs a failure before returning null.
        if (tuService == null || tuService == null) {
            try {
                Gson gson = new GsonBuilder().create();
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(createLoggingInterceptor())
                        .build();
                retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                tuService = retrofit.create(VideoService.class);
            } catch (Exception e) {
                Log.e("HttpServer","erro msg:"+e.toString());
                e.printStackTrace();
            }
        }
        return tuService;
    }

    public static VideoService getRuhangService(Context context) {
        String baseUrl = SharedPrefsUtils.getString(context,"api_ruhang_url", "https://api.vendor.example/");
        // Only ruhangService is checked, and this Retrofit is not stored in the shared field.
        if (ruhangService == null || ruhangService == null) {
            try {
                Gson gson = new GsonBuilder().create();
                // RequestLogInspector is added first, so it runs before RequestInspector and the
                // body logger.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new RequestLogInspector())
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(createLoggingInterceptor())
                        .build();
                ruhangService = new Retrofit.Builder().baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(VideoService.class);
            } catch (Exception e) {
            }
        }
        return ruhangService;
    }
    /**
     * Built once with a keyed RequestInspector whose key is a fixed string literal rather than the
     * signkey preference; the shared retrofit field is left untouched.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "MagicCharacter"})
    public static VideoService getConfigService(Context context) {
        String baseUrl = SharedPrefsUtils.getString(context,"api_config_url", "https://api.vendor.example/");
        if (configService == null) {
            try {
                HashMap<String, String> keyMaps = new HashMap();
                keyMaps.put("KEY_TOKEN","signtoken");
                keyMaps.put("KEY_SIGN","signature");
                keyMaps.put("KEY_PLATFORM","platform");
                keyMaps.put("KEY_APP_VERSION","appVersion");
                Gson gson = new GsonBuilder().create();
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new RequestInspector(keyMaps,"SIGN_KEY_PLACEHOLDER"))
                        .addInterceptor(createLoggingInterceptor())
                        .build();
                configService = new Retrofit.Builder().baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(VideoService.class);
            } catch (Exception e) {
            }
        }
        return configService;
    }

    /**
     * Picks the host by Constants.DEFAULT_TAB_COUNT: 1 gives the pay host, 2 the rd pay host, any
     * other value the test pay host, each followed by the alipayApp/appNotify path.
     */
    public static String getPayNotifyUrl() {
        String notifyUrl;
        if (Constants.DEFAULT_TAB_COUNT == 1){
            notifyUrl = "http://pay.vendor.example/" +"alipayApp/appNotify";
        }else if (Constants.DEFAULT_TAB_COUNT == 2){
            notifyUrl = "http://pay.rd.vendor.example/" +"alipayApp/appNotify";
        }else{
            notifyUrl ="http://pay.test.vendor.example/" +"alipayApp/appNotify";
        }
        return notifyUrl;
    }
    /**
     * Each call makes a new interceptor; level BODY logs request and response lines, headers and
     * bodies to Log.i under the Qbank_Http tag.
     */
    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("Qbank_Http",message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }
    /**
     * Created on first call and reused afterwards; its key map and key string match those in
     * getConfigService.
     */
    public static RequestInspector getSignInspector() {
        if(signInspector==null){
            HashMap<String, String> keyMaps = new HashMap();
            keyMaps.put("KEY_TOKEN","signtoken");
            keyMaps.put("KEY_SIGN","signature");
            keyMaps.put("KEY_PLATFORM","platform");
            keyMaps.put("KEY_APP_VERSION","appVersion");
            signInspector = new RequestInspector(keyMaps,"SIGN_KEY_PLACEHOLDER");
        }
        return signInspector;
    }
    public interface VideoService {
        /**
         * 拿课程听课记录信息
         *
         * @param courseId 课程ID
         */
        @FormUrlEncoded
        @POST("getCourseLectures")
        Observable<BaseModle<Video>> getCourseLectures(@Field("courseId") int courseId);


        /**
         * 获取视频讲次的地址
         *
         * @param courseId  课程ID
         * @param lectureId 讲次ID
         */
        @FormUrlEncoded
        @POST("video/getVideoUrl")
        Observable<BaseModle<List<VideoUrlBean>>> getVideoUrl(@Field("courseId") int courseId,
                                                              @Field("lectureId") long lectureId, @Field("videoLine") int
                                                                      videoLine, @Field("videoType") int videoType,
                                                              @Field("videofrom") int videoform);

        /**
         * 获取旧的缓存数据
         */
        @POST("app/down/video/history")
        @FormUrlEncoded
        Observable<BaseModle<List<UploadBean>>> downloadVideoHistory(@Field("courseIds") String courseId, @Field("userId") int userId, @Field("synchronousTime") long synchronous,@Field("type") int type);
        /**
         * Posts the user id, last sync time and app type, and expects a list of UploadBean
         * records.
         */
        @FormUrlEncoded
        @POST("downloadTakingHistory")
        Observable<BaseModle<List<UploadBean>>> downloadTakingHistory(@Field("userId") int userId, @Field("synchronousTime") long synchronousTime, @Field("appType") int appType);
        /**
         * 提交视频历史记录
         *
         * @param userId      用户ID
         * @param userTakings 听课的视频历史记录json
         * @return BaseModle<Object>
         */
        @FormUrlEncoded
        @POST("uploadVideoHistory")
        Observable<BaseModle<Object>> uploadVideoHistory(@Field("userId") int userId, @Field("userTakings") String userTakings, @Field("channel") String channel, @Field("step") int step, @Field("appVersion") String appVersion, @Field("platform") int platform);

        /**
         * Sends only the user id and the history JSON, whereas uploadVideoHistory also sends
         * channel, step, version and platform.
         */
        @FormUrlEncoded
        @POST("app/upload/video/history")
        Observable<BaseModle<Object>> uploadVideoHistoryAppUpload(@Field("userId") int userId, @Field("userTakings") String userTakings);

        /**
         * 通过课程Id获取视频播放列表
         */
        @FormUrlEncoded
        @POST("getCourseConfigs")
        Observable<BaseModle<List<NavigatEntity>>> getCourseConfigs(@Field("appType") int appType, @Field("skuId") int
                skuId);

        @GET
        @Streaming
        Flowable<ResponseBody> downloadFile(@Url String fileUrl);

        /**
         * 咨询计数
         */
        @FormUrlEncoded
        @POST("getZixunCount")
        Observable<BaseModle<ConsultBean>> getZixunCount(@Field("courseId") int packageId);

        /**
         * 咨询计数
         */
        @FormUrlEncoded
        @POST("commitZixun")
        Observable<BaseModle> commitZixun(@Field("courseId") int packageId);

        /**
         * 地域启动请求
         */
        @FormUrlEncoded
        @POST("area/startUpArea")
        Observable<BaseModle<String>> startUpArea(@Field("userId") long uid, @Field("areaId") int phase);

        /**
         * 课程包的播放地址
         */
        @FormUrlEncoded
        @POST("course/play")
        Observable<BaseModle<Video>> getCoursePlay(@Field("courseId") int courseId);

        @FormUrlEncoded
        @POST("video/collectFeedBack")
        Observable<BaseModle> collectFeedBack(@Field("appType") int appType, @Field("skuId") int
                skuId, @Field("courseId") int courseId, @Field("userId") int userId, @Field("classify") int
                                                      classify,
                                              @Field("type") int type, @Field("content") String content,
                                              @Field("platform") int platform, @Field("version") String version,
                                              @Field("modelNo") String model, @Field("system") String system,
                                              @Field("mobile") String mobile);

        /**
         * 获取图书资源列表
         */
        @FormUrlEncoded
        @POST("commodity/getBookCommodityList")
        Observable<BaseModle<BookCommodityBean>> getBookCommodityList(@Field("skuId") int skuId);

        /**
         * APP弹框分享获取接口
         */
        @FormUrlEncoded
        @POST("appShare/findForceShareList")
        Observable<BaseModle<ShareInfo>> findForceShareList(@Field("appType") int appType, @Field("shareTypeId") int activityId);

        /**
         * 普通分享持久接口
         */
        @FormUrlEncoded
        @POST("appShare/findCommonShareList")
        Observable<BaseModle<NormalShareInfo>> findCommonShareList(@Field("appType") int appType, @Field
                ("shareTypeId") int activityId);

    }
}
