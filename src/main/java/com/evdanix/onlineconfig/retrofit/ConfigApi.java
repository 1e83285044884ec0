/*
 * Declares three Retrofit endpoints: a ranged, streamed file download returned with its full
 * Response, a timestamp request and a parameter-list query.
 */
package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.bean.Timestamp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ConfigApi {
    //断点续传
    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Header("RANGE") String start, @Url String apkUrl);

    /**
     * getTimestamp and getParamList use paths relative to the client's base URL, so the ApiClient
     * method that produced the proxy decides the host.
     */
    @POST("duiaApp/getTimestamp")
    Observable<Timestamp> getTimestamp();

    @GET("appBack/getParamList")
    Call<BaseModle<List<ParamListBean>>> getParamList(@Query("appType") int appType, @Query("platform") int platform, @Query("time") long time);
}
