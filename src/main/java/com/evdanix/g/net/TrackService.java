/*
 * Retrofit interface with three form-encoded POST endpoints, relative to TrackClient's base
 * address. Each sends its map as form fields and leaves the response body untyped as Object.
 */
package com.evdanix.g.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrackService {

    @FormUrlEncoded
    @POST("trackReg/add")
    Call<Object> addTrackReg(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("trackLogin/add")
    Call<Object> addTrackLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("trackVideoDownload/add")
    Call<Object> addTrackVideoDownload(@FieldMap Map<String, Object> params);

}
