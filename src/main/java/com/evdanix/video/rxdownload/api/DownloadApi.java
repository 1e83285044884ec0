/*
 * Retrofit interface that streams a file from a full URL, sending the given Range header value so
 * a download can resume partway.
 */
package com.evdanix.video.rxdownload.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    public Observable<ResponseBody> download(@Header("RANGE") String start, @Url() String url);
}
