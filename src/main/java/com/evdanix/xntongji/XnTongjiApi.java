/*
 * Declares five Retrofit POST endpoints, each sending a prebuilt RequestBody and parsing a
 * ResponseBean; the relative paths resolve against the base URL of the Retrofit instance that
 * creates it.
 */
package com.evdanix.xntongji;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The tracking service: each call posts one {"track": base64 JSON} record.
 */
public interface XnTongjiApi {
    /**
     * Calling the method only builds the Call; nothing is sent until execute or enqueue runs on
     * it.
     */
    @POST("track/consultation")
    Call<ResponseBean> consultation(@Body RequestBody body);

    @POST("track/seeTime")
    Call<ResponseBean> seeTime(@Body RequestBody body);

    @POST("track/startUp")
    Call<ResponseBean> startUp(@Body RequestBody body);

    @POST("track/chooseSku")
    Call<ResponseBean> chooseSku(@Body RequestBody body);

    @POST("track/register")
    Call<ResponseBean> register(@Body RequestBody body);
}
