/*
 * Retrofit endpoint that streams a file from a full URL, sending a Range header so TextDownManager
 * can continue a partial download.
 */
package com.evdanix.textdown.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);
}
