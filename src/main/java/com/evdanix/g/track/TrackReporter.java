/*
 * Sends registration, login and video-download events without waiting for a result. Each method
 * builds a map of form fields, adds a source tag from TrackConfig.appVersion, and enqueues the
 * call on a TrackService from TrackClient. Optional string fields are left out when null or empty,
 * so the server sees the key missing rather than blank. enqueue runs the request on a background
 * thread. Both callbacks only log, and nothing is retried or returned to the caller.
 */
package com.evdanix.g.track;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.evdanix.g.net.TrackClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackReporter {

    /**
     * 注册埋点上报
     */
    public static void reportRegister(int userId, String mobile, String email, String trueName, String nickName,
                                      String area, String education, String profession, String qq, String regLocation) {
        Map<String, Object> params = new HashMap<>();
        // userId is always sent, even when it is 0.
        params.put("userId", userId);
        if (!TextUtils.isEmpty(mobile))
            params.put("mobile", mobile);
        if (!TextUtils.isEmpty(email))
            params.put("email", email);
        if (!TextUtils.isEmpty(trueName))
            params.put("trueName", trueName);
        if (!TextUtils.isEmpty(nickName))
            params.put("nickName", nickName);
        if (!TextUtils.isEmpty(area))
            params.put("area", area);
        if (!TextUtils.isEmpty(education))
            params.put("education", education);
        if (!TextUtils.isEmpty(profession))
            params.put("profession", profession);
        if (!TextUtils.isEmpty(qq))
            params.put("qq", qq);
        if (!TextUtils.isEmpty(regLocation))
            params.put("regLocation", regLocation);
        // The tag is read at call time. With the default empty appVersion it is just the prefix on
        // its own.
        params.put("source", "ANDRIOD_" + TrackConfig.appVersion);
        Call<Object> call = TrackClient.getService().addTrackReg(params);
        // Retrofit calls onResponse for any HTTP reply, including error statuses, and calls
        // onFailure only for network or conversion failures. Both paths just log at error level.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("regAdd", "onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("regAdd", "onFailure");
            }
        });
    }


    /**
     * 登录埋点上报
     *
     * @param userId  用户ID
     * @param address 用户登录地区编号
     * @param ip      用户登录IP
     */
    public static void reportLogin(int userId, String address, String ip) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        if (!TextUtils.isEmpty(address))
            params.put("address", address);
        if (!TextUtils.isEmpty(ip))
            params.put("ip", ip);
        params.put("source", "ANDRIOD_" + TrackConfig.appVersion);
        Call<Object> call = TrackClient.getService().addTrackLogin(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("loginAdd", "onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("loginAdd", "onFailure");
            }
        });
    }

    /** reportVideoDownload under the name the video downloader calls when a download is added. */
    public static void doReportVideoDownloadWhenAdd(int userId, String videoId, String videoName, int videoSku, int videoType) {
        reportVideoDownload(userId, videoId, videoName, videoSku, videoType);
    }

    /**
     * 视频下载埋点上报
     */
    public static void reportVideoDownload(int userId, String videoId, String videoName, int videoSku, int videoType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Unlike videoName, videoId is put without an emptiness check, while videoSku and
        // videoType are always sent as ints.
        params.put("videoId", videoId);
        if (!TextUtils.isEmpty(videoName))
            params.put("videoName", videoName);
        params.put("videoSku", videoSku);
        params.put("videoType", videoType);
        params.put("source", "ANDRIOD_" + TrackConfig.appVersion);
        Call<Object> call = TrackClient.getService().addTrackVideoDownload(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("trackVideoDownloadAdd", "onResponse");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("trackVideoDownloadAdd", "onFailure");
            }
        });
    }

}
