/*
 * Sends the room's statistics reports to a stats server over HTTP through one shared instance.
 * setDomain has to run first: it builds the HTTP client that every report method posts through,
 * and until then post returns null without sending. The publish, talker and ack reports share one
 * parameter map built by buildClientParams, while the speak and upload reports build their own.
 * Each report is enqueued with the caller's callback, and the call is returned. buildStatsJson is
 * a static helper that packs one stream sample; callers gather these samples into the JSONArray
 * that uploadStats sends.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the room's statistics server: publish, talker and speak reports and the stream stats
 * the client collects. Reports go to the domain the room's stats settings name; before setDomain
 * there is no server to report to and nothing is sent.
 */
final class CCStatsApi {
    /**
     * Null until setDomain first receives a non-null domain; post checks this field and skips
     * sending while it is null.
     */
    private EasyOKHttp httpClient;
    private String domain;

    /**
     * Private, so the holder's instance is the only one.
     */
    private CCStatsApi() {
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call. JVM class initialization makes that creation happen once, even across
     * threads.
     */
    private static final class SingletonHolder {
        static CCStatsApi instance = new CCStatsApi();
    }

    static CCStatsApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A new domain builds a new client; the same domain keeps the one there is.
     */
    void setDomain(String domain) {
        if (domain == null || domain.equals(this.domain)) {
            return;
        }
        this.domain = domain;
        httpClient = new EasyOKHttp.Builder()
                .baseUrl(domain.startsWith("http") ? domain : "https://" + domain)
                .readTimeout(10000)
                .connectTimeout(10000)
                .writeTimeout(10000)
                .build();
    }

    /**
     * One sample of a stream's stats: type "1" for the published stream, "0" for a subscribed one.
     */
    static JSONObject buildStatsJson(String channelName, String type, int time, String code,
                                     String videoBandwidthReceived, String videoPacketsSent, String videoPacketsReceived,
                                     String audioPacketsSent, String audioLostRateReceived, String frameSizeReceived,
                                     String audioPacketsLostReceived, String videoPacketsLostReceived, String videoBytesReceived,
                                     String widthReceived, String heightReceived, String videoBytesSent, String frameRateSent,
                                     String heightSent, String videoLostRate, String bandwidth, int stateId) {
        // Each argument goes under a key of the same name. The counters are put as strings, so the
        // server receives them quoted, while time and stateId go in as numbers. A null string
        // argument leaves its key out, because org.json's put removes a key whose value is null.
        JSONObject json = new JSONObject();
        try {
            json.put("channelName", channelName);
            json.put("type", type);
            json.put("time", time);
            json.put("code", code);
            json.put("videoBandwidthReceived", videoBandwidthReceived);
            json.put("videoPacketsSent", videoPacketsSent);
            json.put("videoPacketsReceived", videoPacketsReceived);
            json.put("audioPacketsSent", audioPacketsSent);
            json.put("audioLostRateReceived", audioLostRateReceived);
            json.put("frameSizeReceived", frameSizeReceived);
            json.put("audioPacketsLostReceived", audioPacketsLostReceived);
            json.put("videoPacketsLostReceived", videoPacketsLostReceived);
            json.put("videoBytesReceived", videoBytesReceived);
            json.put("widthReceived", widthReceived);
            json.put("heightReceived", heightReceived);
            json.put("videoBytesSent", videoBytesSent);
            json.put("frameRateSent", frameRateSent);
            json.put("heightSent", heightSent);
            json.put("videoLostRate", videoLostRate);
            json.put("bandwidth", bandwidth);
            json.put("stateId", stateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Shared by every report. With no client yet it returns null and the callback is never
     * invoked, so callers must handle a null return. Otherwise it builds a call for the path with
     * the given parameters, enqueues it with the callback and returns it.
     */
    private EasyCall post(String path, Map<String, Object> params, EasyCallback callback) {
        if (httpClient == null) {
            return null;
        }
        EasyCall call = httpClient.createCall(path, new EasyOptions.OKHttpOptionsBuilder().path(path).params(params).build());
        call.enqueue(callback);
        return call;
    }

    private Map<String, Object> buildClientParams(String roomid, String userid, String liveid, String isp, String resolution,
                                                  String bitrate, String systemInfo, String chatUrl, boolean isPublish,
                                                  boolean audioPermission, String liveToken, String version, String role) {
        Map<String, Object> params = new HashMap<>();
        // Server keys are all lower case and differ from some argument names: systemInfo is sent
        // as "system", chatUrl as "chaturl", isPublish as "publish" and liveToken as "livetoken".
        // Null strings are stored as null, since HashMap allows them.
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("liveid", liveid);
        params.put("isp", isp);
        params.put("resolution", resolution);
        params.put("bitrate", bitrate);
        params.put("system", systemInfo);
        params.put("chaturl", chatUrl);
        // Booleans become 1 or 0. For example, isPublish true with audioPermission false gives
        // publish=1 and audiopermission=0.
        params.put("publish", isPublish ? 1 : 0);
        params.put("audiopermission", audioPermission ? 1 : 0);
        params.put("livetoken", liveToken);
        params.put("version", version);
        params.put("role", role);
        return params;
    }

    /**
     * Posts the shared client parameters to "stats/publish". Before setDomain it returns null and
     * sends nothing.
     */
    EasyCall reportPublishInfo(String roomid, String userid, String liveid, String isp, String resolution, String bitrate,
                               String systemInfo, String chatUrl, boolean isPublish, boolean audioPermission,
                               String liveToken, String version, String role, EasyCallback callback) {
        return post("stats/publish", buildClientParams(roomid, userid, liveid, isp, resolution, bitrate, systemInfo, chatUrl,
                isPublish, audioPermission, liveToken, version, role), callback);
    }

    /**
     * Same parameters as reportPublishInfo, posted to "stats/talker".
     */
    EasyCall reportTalkerInfo(String roomid, String userid, String liveid, String isp, String resolution, String bitrate,
                              String systemInfo, String chatUrl, boolean isPublish, boolean audioPermission,
                              String liveToken, String version, String role, EasyCallback callback) {
        return post("stats/talker", buildClientParams(roomid, userid, liveid, isp, resolution, bitrate, systemInfo, chatUrl,
                isPublish, audioPermission, liveToken, version, role), callback);
    }

    /**
     * Same parameters again, posted to "stats/ack".
     */
    EasyCall sendAck(String roomid, String userid, String liveid, String isp, String resolution, String bitrate,
                     String systemInfo, String chatUrl, boolean isPublish, boolean audioPermission,
                     String liveToken, String version, String role, EasyCallback callback) {
        return post("stats/ack", buildClientParams(roomid, userid, liveid, isp, resolution, bitrate, systemInfo, chatUrl,
                isPublish, audioPermission, liveToken, version, role), callback);
    }

    /**
     * A smaller map holding only the ids, the status and the role, posted to "stats/speak". The
     * status is sent as the caller's string.
     */
    EasyCall reportSpeakStatus(String roomid, String userid, String liveid, String status, String role, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("liveid", liveid);
        params.put("status", status);
        params.put("role", role);
        return post("stats/speak", params, callback);
    }

    /**
     * The whole array is serialized to one JSON string under "data", so two buildStatsJson samples
     * go up as a single form value. A null stats array throws NullPointerException at toString,
     * before the client check in post, even before setDomain.
     */
    EasyCall uploadStats(String roomid, String userid, String liveid, String systemInfo, String role, JSONArray stats,
                         EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("liveid", liveid);
        params.put("system", systemInfo);
        params.put("role", role);
        params.put("data", stats.toString());
        return post("stats/upload", params, callback);
    }
}
