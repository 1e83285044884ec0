/*
 * Sends this SDK's server requests through one lazily built HTTP client. Each request method fills
 * a fresh parameter map, turns it and the endpoint path into options, creates a call for that
 * path, enqueues it with the caller's callback and returns the call. Whichever of setServerUrl or
 * restoreServerUrl runs first builds the client, using the timeouts held at that moment; before
 * that httpClient is null, and setToken or any request throws NullPointerException. The URL is
 * also persisted under "severUrl" so that restoreServerUrl can rebuild the client without being
 * given it.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;
import com.bokecc.sskt.base.util.CollectCrashToFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Package-private and final with a private constructor, so the only instance is the one
 * SingletonHolder creates.
 */
final class ApiClient {
    /**
     * Null until setServerUrl or restoreServerUrl builds it; both assign it only while it is null,
     * so it is never replaced and every request goes to the first base URL used.
     */
    private EasyOKHttp httpClient;
    /**
     * Static rather than per instance; only setServerUrl writes it.
     */
    private static String serverUrl;
    /**
     * The three timeouts are handed unchanged to the client builder; 10000 is what it gets when
     * setTimeouts has not been called first.
     */
    private long readTimeout = 10000;
    private long connectTimeout = 10000;
    private long writeTimeout = 10000;

    private ApiClient() {

    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, on the first
     * getInstance call, and class initialization is thread-safe.
     */
    private static final class SingletonHolder {
        static ApiClient instance = new ApiClient();
    }

    static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Takes effect only if called before the client is built; an existing httpClient keeps the
     * timeouts it was built with.
     */
    public void setTimeouts(long readTimeout, long connectTimeout, long writeTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
    }

    void setServerUrl(String serverUrl) {
        // Written before the null check, so a later call still changes what getServerUrl returns
        // and what is persisted, even though the client is not rebuilt.
        ApiClient.serverUrl = serverUrl;
        // Persisted so that restoreServerUrl can build a client without being handed the URL; the
        // key is spelled "severUrl", and both methods must keep that same spelling.
        CCSharePBaseUtil.getInstance().put("severUrl",serverUrl);
        // Built only once: for example, setServerUrl(A) then setServerUrl(B) leaves requests going
        // to A while getServerUrl returns B.
        if (httpClient == null) {
            httpClient = new EasyOKHttp.Builder()
                    .baseUrl(serverUrl)
                    .readTimeout(readTimeout)
                    .connectTimeout(connectTimeout)
                    .writeTimeout(writeTimeout)
                    .build();
            return ;
        }
    }
    /**
     * Builds the client from the persisted URL when none exists yet; it does not set serverUrl, so
     * getServerUrl still returns null after a restore if setServerUrl has not run in this process.
     */
    void restoreServerUrl(){
        // Nothing was persisted, so no client is built and every request method still fails on the
        // null httpClient.
        if(CCSharePBaseUtil.getInstance().getString("severUrl")==null){
            return;
        }
        if (httpClient == null) {
            httpClient = new EasyOKHttp.Builder()
                    .baseUrl(CCSharePBaseUtil.getInstance().getString("severUrl"))
                    .readTimeout(readTimeout)
                    .connectTimeout(connectTimeout)
                    .writeTimeout(writeTimeout)
                    .build();
            return ;
        }
    }

    /**
     * Returns only what setServerUrl stored in this process, or null before that.
     */
    String getServerUrl() {
        return serverUrl;
    }

    /**
     * Requires the client to exist; calling it before setServerUrl or restoreServerUrl throws
     * NullPointerException.
     */
    void setToken(String token) {
        httpClient.setOKHttpToken(token);
    }

    /**
     * The path goes into the options here and is also the first argument of createCall; every
     * caller passes the same string to both.
     */
    private EasyOptions buildOptions(String path, Map<String, Object> params) {
        return new EasyOptions.OKHttpOptionsBuilder()
                .path(path)
                .params(params).build();
    }

    /**
     * Same as buildOptions plus extra request headers; only joinRoom, loginRoom and
     * loginRoomAsViewer use it.
     */
    private EasyOptions buildOptionsWithHeaders(String path, Map<String, Object> params, Map<String, String> headers) {
        return new EasyOptions.OKHttpOptionsBuilder()
                .path(path)
                .params(params)
                .header(headers)
                .build();
    }

    /**
     * role is sent as an int here, unlike authRoom, which converts it to a String; exclude_isp is
     * passed through as given.
     */
    EasyCall createAtlasToken(String roomid, String userid, String region, int role,String exclude_isp, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("region", region);
        params.put("role", role);
        params.put("exclude_isp", exclude_isp);
        EasyCall call = httpClient.createCall("api/atlas/token/create", buildOptions("api/atlas/token/create", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Same endpoint as dispatchLive, but this one sends userid where that one sends roomid and
     * liveid.
     */
    EasyCall dispatch(String userid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        EasyCall call = httpClient.createCall("api/dispatch", buildOptions("api/dispatch", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall authRoom(String roomid, String userid, int role, String name, String password, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        // role is sent as its decimal string, e.g. 2 becomes "2"; client is fixed at "1" for every
        // auth request.
        params.put("role", String.valueOf(role));
        params.put("name", name);
        params.put("password", password);
        params.put("client", "1");
        EasyCall call = httpClient.createCall("api/room/auth", buildOptions("api/room/auth", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall getAtlasToken(String roomid, String userid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        EasyCall call = httpClient.createCall("api/atlas/token/get", buildOptions("api/atlas/token/get", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * The SDKVersion header is a fixed literal, so the reported version changes only when this
     * string is edited.
     */
    EasyCall joinRoom(String userid, String sessionid, String isp, EasyCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("SDKVersion", "5.1.1");
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", sessionid);
        params.put("userid", userid);
        params.put("isp", isp);
        EasyCall call = httpClient.createCall("api/room/join", buildOptionsWithHeaders("api/room/join", params, headers));
        call.enqueue(callback);
        return call;
    }

    EasyCall breakStream(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        EasyCall call = httpClient.createCall("api/atlas/stream/break", buildOptions("api/atlas/stream/break", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Builds a new map on each call, shared by addStream, removeStream, subscribeStream and
     * unsubscribeStream, which therefore differ only by endpoint path; the key names, including
     * VideoBitrade and AudioBitrade, are what the server receives, so renaming them changes the
     * request.
     */
    private synchronized Map<String, Object> buildStreamParams(String roomid, String userid, String streamid,
                                                               int VideoBitrade, int AudioBitrade, long time) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("streamid", streamid);
        params.put("VideoBitrade", VideoBitrade);
        params.put("AudioBitrade", AudioBitrade);
        params.put("time", time);
        return params;
    }

    EasyCall addStream(String roomid, String userid, String streamid,
                       int VideoBitrade, int AudioBitrade, long time, EasyCallback callback) {
        EasyCall call = httpClient.createCall("api/atlas/stream/added",
                buildOptions("api/atlas/stream/added", buildStreamParams(roomid, userid, streamid, VideoBitrade, AudioBitrade, time)));
        call.enqueue(callback);
        return call;
    }

    EasyCall removeStream(String roomid, String userid, String streamid,
                          int VideoBitrade, int AudioBitrade, long time, EasyCallback callback) {
        EasyCall call = httpClient.createCall("api/atlas/stream/remove",
                buildOptions("api/atlas/stream/remove", buildStreamParams(roomid, userid, streamid, VideoBitrade, AudioBitrade, time)));
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the same six fields as buildStreamParams to the same endpoint as removeStream, built
     * inline so that source_type can be added.
     */
    EasyCall removeStreamWithSource(String roomid, String userid, String streamid,
                          int VideoBitrade, int AudioBitrade, long time, EasyCallback callback) {
        // 推流删除时上送 source_type 为1
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("streamid", streamid);
        params.put("VideoBitrade", VideoBitrade);
        params.put("AudioBitrade", AudioBitrade);
        params.put("time", time);
        params.put("source_type", 1);
        EasyCall call = httpClient.createCall("api/atlas/stream/remove",
                buildOptions("api/atlas/stream/remove", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall subscribeStream(String roomid, String userid, String streamid,
                             int VideoBitrade, int AudioBitrade, long time, EasyCallback callback) {
        EasyCall call = httpClient.createCall("api/atlas/stream/subscribe",
                buildOptions("api/atlas/stream/subscribe", buildStreamParams(roomid, userid, streamid, VideoBitrade, AudioBitrade, time)));
        call.enqueue(callback);
        return call;
    }

    EasyCall unsubscribeStream(String roomid, String userid, String streamid,
                               int VideoBitrade, int AudioBitrade, long time, EasyCallback callback) {
        EasyCall call = httpClient.createCall("api/atlas/stream/unsubscribe",
                buildOptions("api/atlas/stream/unsubscribe", buildStreamParams(roomid, userid, streamid, VideoBitrade, AudioBitrade, time)));
        call.enqueue(callback);
        return call;
    }

    EasyCall getLiveStat(String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        EasyCall call = httpClient.createCall("api/live/stat", buildOptions("api/live/stat", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall startLive(String roomid, String userid, int isrecord, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("isrecord", isrecord);
        EasyCall call = httpClient.createCall("api/live/start", buildOptions("api/live/start", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall stopLive(String roomid, String userid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        EasyCall call = httpClient.createCall("api/live/stop", buildOptions("api/live/stop", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Parameter order differs from loginRoomAsViewer: client is second here and last there. In
     * both, the client value is sent under the key "isp", and token and clientId travel as
     * headers, not parameters.
     */
    EasyCall loginRoom(String userid, String client, String token, String clientId, EasyCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("clientId", clientId);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("isp", client);
        EasyCall call = httpClient.createCall("api/v1/serve/room/login", buildOptionsWithHeaders("api/v1/serve/room/login", params, headers));
        call.enqueue(callback);
        return call;
    }

    EasyCall startRtmpPlay(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        EasyCall call = httpClient.createCall("api/v1/serve/rtmp/play", buildOptions("api/v1/serve/rtmp/play", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall loginRoomAsViewer(String userid, String token, String clientId, String client, EasyCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("clientId", clientId);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("isp", client);
        // The only difference from loginRoom: the same endpoint also receives isview with the int
        // 1.
        params.put("isview", 1);
        EasyCall call = httpClient.createCall("api/v1/serve/room/login", buildOptionsWithHeaders("api/v1/serve/room/login", params, headers));
        call.enqueue(callback);
        return call;
    }

    EasyCall getCallbackInfo(String userid, String roomid, String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/v1/serve/callback/info", buildOptions("api/v1/serve/callback/info", params));
        call.enqueue(callback);
        return call;
    }
    
    EasyCall getMobilePlayCallback(String userid, String recordid, int rnd, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("recordid", recordid);
        params.put("rnd", rnd);
        EasyCall call = httpClient.createCall("api/v1/serve/callback/play/mobilesdk", buildOptions("api/v1/serve/callback/play/mobilesdk", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall searchRecord(String userid, String recordid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("recordid", recordid);
        EasyCall call = httpClient.createCall("api/record/search", buildOptions("api/record/search", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall getPresenterDown(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        // The full millisecond count is sent as a long.
        params.put("time", System.currentTimeMillis());
        EasyCall call = httpClient.createCall("api/user/presenter/down", buildOptions("api/user/presenter/down", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall preSpeak(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        // Same time value as getPresenterDown.
        params.put("time", System.currentTimeMillis());
        EasyCall call = httpClient.createCall("api/user/speak/prespeak", buildOptions("api/user/speak/prespeak", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall getAssistDown(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        // Same time value as getPresenterDown.
        params.put("time", System.currentTimeMillis());
        EasyCall call = httpClient.createCall("api/user/assist/down", buildOptions("api/user/assist/down", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Same field set as updateSpeakStatus, but sent to api/user/assist/result.
     */
    EasyCall reportAssistResult(String userid, String roomid, String published, String streamid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        // Sent as a String, e.g. 1234 becomes "1234", whereas getPresenterDown puts the same kind
        // of reading in as a Long; updateSpeakStatus also uses the String form.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("published", published);
        params.put("streamid", streamid);
        EasyCall call = httpClient.createCall("api/user/assist/result", buildOptions("api/user/assist/result", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall logout(String sessionid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", sessionid);
        EasyCall call = httpClient.createCall("api/user/logout", buildOptions("api/user/logout", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Compare getChatImageToken: this one uses api/v1/serve/oss/token with type "clientlog", and
     * that one uses api/oss/token with type "chatimg".
     */
    EasyCall getOssLogToken(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("type", "clientlog");
        EasyCall call = httpClient.createCall("api/v1/serve/oss/token", buildOptions("api/v1/serve/oss/token", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall dispatchLive(String roomid, String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/dispatch", buildOptions("api/dispatch", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * This endpoint takes snake_case keys (room_id, account_id, doc_name, doc_size), unlike most
     * others here, which use roomid and userid; docSize goes in as a long.
     */
    EasyCall addDocument(String accountid, String docName, long docSize, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomid);
        params.put("account_id", accountid);
        params.put("doc_name", docName);
        params.put("doc_size", docSize);
        EasyCall call = httpClient.createCall("api/v1/serve/doc/add", buildOptions("api/v1/serve/doc/add", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall getChatImageToken(String userid, String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("type", "chatimg");
        EasyCall call = httpClient.createCall("api/oss/token", buildOptions("api/oss/token", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * startRecord, endRecord, pauseRecord and resumeRecord each send only liveid and differ just
     * in the path.
     */
    EasyCall startRecord(String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/record/start", buildOptions("api/record/start", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall endRecord(String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/record/end", buildOptions("api/record/end", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall pauseRecord(String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/record/pause", buildOptions("api/record/pause", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall resumeRecord(String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/record/resume", buildOptions("api/record/resume", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall getRoomDesc(String roomid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        EasyCall call = httpClient.createCall("api/room/room_desc", buildOptions("api/room/room_desc", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall getVideoPlayUrl(String accountid, String videoId, String mediaType, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountid);
        params.put("video_id", videoId);
        params.put("media_type", mediaType);
        EasyCall call = httpClient.createCall("api/v1/serve/video/playurl", buildOptions("api/v1/serve/video/playurl", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * role is sent as an int, as in replaceStream and createAtlasToken.
     */
    EasyCall mixStream(String userid, String roomid, String streamid,int role, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("streamid", streamid);
        params.put("role", role);
        EasyCall call = httpClient.createCall("api/atlas/stream/mix", buildOptions("api/atlas/stream/mix", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Equivalent to getVideoPlayUrl called with mediaType "1"; the value is the String "1", not an
     * int.
     */
    EasyCall getDefaultVideoPlayUrl(String accountid, String videoId, EasyCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountid);
        params.put("media_type", "1");
        params.put("video_id", videoId);
        EasyCall call = httpClient.createCall("api/v1/serve/video/playurl", buildOptions("api/v1/serve/video/playurl", params));
        call.enqueue(callback);
        return call;
    }


    /**
     * Sends role with no bitrate or time fields, unlike the requests built by buildStreamParams.
     */
    EasyCall replaceStream(String roomid, String userid, String streamid, int role,
                                  EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("streamid", streamid);
        params.put("role", role);
        EasyCall call = httpClient.createCall("api/atlas/stream/replace",
                buildOptions("api/atlas/stream/replace", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall patchSpeak(String roomid, String userid, int status, String streamid,
                             EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("status", status);
        // When streamid is null the key is left out of the map rather than sent with a null value,
        // so callers pass null to omit it.
        if (streamid != null) {
            params.put("streamid", streamid);
        }
        EasyCall call = httpClient.createCall("api/user/speak/patch", buildOptions("api/user/speak/patch", params));
        call.enqueue(callback);
        return call;

    }
    EasyCall setDeviceSpeak(String roomid, String userid, int status,
                        EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("status", status);
        EasyCall call = httpClient.createCall("api/user/speak/device", buildOptions("api/user/speak/device", params));
        call.enqueue(callback);
        return call;

    }

    /**
     * The path starts with own/ rather than api/, and the room id goes under live_roomid.
     */
    EasyCall updateRoomAudio(String userid, String liveRoomId,int talker_audio,
                             EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("live_roomid", liveRoomId);
        params.put("talker_audio", talker_audio);
        EasyCall call = httpClient.createCall("own/api/room/update", buildOptions("own/api/room/update", params));
        call.enqueue(callback);
        return call;
    }


    /**
     * uid is a separate String field sent alongside userid, not a copy of it.
     */
    EasyCall getAgoToken(String roomid, String userid, String uid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("uid", uid);
        EasyCall call = httpClient.createCall("api/v1/serve/room/ago/token", buildOptions("api/v1/serve/room/ago/token", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the same fields as reportAssistResult, but to api/user/speak/result, with a log line
     * written before and after.
     */
    EasyCall updateSpeakStatus(String userid, String roomid, String published, String streamId, EasyCallback callback) {
        // The log text joins values with no separator after the first, e.g. roomid r1 and userid
        // u1 give "...start!r1userid:u1time:..."; the clock is read separately here and for the
        // time parameter, so the logged and sent times can differ.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus start!"+roomid+"userid:"+userid+"time:"+System.currentTimeMillis()+"published:"+published+"streamid"+streamId);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("published", published);
        params.put("streamid", streamId);
        EasyCall call = httpClient.createCall("api/user/speak/result", buildOptions("api/user/speak/result", params));
        call.enqueue(callback);
        // Written as soon as enqueue returns; it does not record the server's reply, which reaches
        // only the callback.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus end!");
        return call;
    }

    EasyCall fetchRewardHistory(String roomid, String liveid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("liveid", liveid);
        EasyCall call = httpClient.createCall("api/reward/history", buildOptions("api/reward/history", params));
        call.enqueue(callback);
        return call;
    }

    EasyCall detect(String userid, EasyCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        EasyCall call = httpClient.createCall("api/detect", buildOptions("api/detect", params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Creates a formatter on each call instead of sharing one SimpleDateFormat, which is not
     * thread-safe; the output holds hours, minutes and seconds only, in the JVM's default time
     * zone, e.g. "13:05:09" with no date.
     */
    private String getTime(long time){
        SimpleDateFormat HM = new SimpleDateFormat("HH:mm:ss");
        return HM.format(new Date(time));
    }

}
