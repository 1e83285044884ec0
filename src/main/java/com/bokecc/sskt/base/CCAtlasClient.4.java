package com.bokecc.sskt.base;

import android.content.Context;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCAuditBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRtmpBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnCCJoinCallBack;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {

    private static final String TAG = CCAtlasClient.class.getSimpleName();

    private static class NumberHolder {

        private List<Long> numbers;

        NumberHolder() {
            numbers = new ArrayList<Long>();
        }

        @Override
        public String toString() {
            return "Number [num=" + numbers.size() + "]";
        }
    }

    /**
     * The instance is created the first time this holder class is touched, and the JVM runs class
     * initialisation once across threads. CCInteractSDK must have a context by then.
     */
    private static class InstanceHolder {

        private static CCAtlasClient instance;

        static {
            instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
        }
    }

    private CCInteractBean interactBean;

    private ApiClient atlasApi;
    private CCStatsApi publishApi;

    /**
     * volatile makes the null written on disconnect visible to readers on other threads.
     */
    public volatile RoomContext mRoomContext;

    private List<EasyCall> pendingCalls;
    private ArrayList<String> gagList;
    /**
     * Copy-on-write lists iterate over a snapshot, so clearing them while another thread iterates
     * does not throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;

    private String sessionId;
    private String sessionId2;

    private MqttMessageHandler mqttCallback;

    private OnServerListener serverListener;
    private OnDoubleTeacherListener doubleTeacherListener;
    private boolean doubleSwitch = false;

    private Context context;
    private int userRole;
    private String auditSessionId = "";
    private CCAuditBean auditBean;
    private String defaultRoomId;
    private int liveStatus;

    private boolean isRecording = false;
    private String videoResolution = "640x480";

    private String appKey = "";
    /**
     * Acknowledgement for reportTalkerInfo. The result is parsed and then discarded, and both
     * parse errors and request failures are ignored.
     */
    EasyCallback ackCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };
    private int engineType = 0;
    private OnCCJoinCallBack joinCallBack;
    /**
     * Passed as the last argument to every loginZegoRoom call.
     */
    private int sdkType = 2;

    public void getToken(final CCAtlasCallBack<String> callback) {

        // This relies on interactBean from an earlier successful join. After disconnectSocket or
        // changeDomainRelease it is null, and this line throws.
        EasyCall call = atlasApi.requestToken(
                interactBean.getRoom().getRoomId(), sessionId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String text = response.string();
                        try {
                            JSONObject data = new JSONObject(text);
                            // Only a result of exactly "OK" leads on to joining with the token.
                            // Any other result is reported as 260. A JSONException is only
                            // printed, and the callback is not told.
                            if (data.getString("result").equals("OK")) {
                                String token = data.getString("token");
                                joinAtlasWithToken(token, callback);
                            } else {
                                notifyFailure(260, "重新获取token失败", callback);
                            }
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: getToken: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                "[" + getTime(System.currentTimeMillis()) + "]: getToken: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });

        // Calls are kept in pendingCalls once issued.
        pendingCalls.add(call);
    }

    public Boolean getUpdateRtmpLayoutFlag() {
        return isRecording;
    }

    /**
     * Join
     *
     * @param sessionId
     * @param userAccount
     * @param roomId
     * @param isRecording
     */
    public void join(final String sessionId, final String userAccount,
                     final String roomId, final Boolean isRecording, final CCAtlasCallBack<CCInteractBean> callback) {
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(userAccount, "userAcount == null");
        // From here on, the field sessionId holds the user account and sessionId2 holds the
        // session id argument. getToken and both play-URL requests send the field sessionId.
        this.sessionId = userAccount;
        this.sessionId2 = sessionId;
        // Unboxing the Boolean means a null isRecording throws a NullPointerException here, after
        // both session fields are already assigned.
        this.isRecording = isRecording;
        changeServerDomain(null, roomId, this.sessionId, new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                joinRoomAfterDomain((Void) o);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void joinRoomAfterDomain(final Void object) {
                EasyCall call = atlasApi.login(
                        userAccount, sessionId, roomId, new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                try {
                                    Log.i(TAG, "dev-------------------------->onResponse: ");
                                    interactBean = ParseUtil.parseLogin(response.string());
                                    applyUserRole(interactBean.getUserRole());
                                    liveStatus = interactBean.getLiveStatus();
                                    // Platform 0 maps to engine 0 (joinAtlasWithInteract), 1 maps
                                    // to engine 1 (worker thread), and any other value maps to
                                    // engine 2 (Zego).
                                    if (interactBean.getPlatform() == 0) {
                                        engineType = 0;
                                    } else if (interactBean.getPlatform() == 1) {
                                        engineType = 1;
                                    } else {
                                        engineType = 2;
                                    }
                                    // If both audio and video media are present, the video branch
                                    // runs last and wins. The stored media URL and appKey then
                                    // come from the video source, with the video-type flag true.
                                    if (interactBean.getHasAudioMedia()) {
                                        appKey = interactBean.getAudio().getString("src");
                                        put("cc_video_client_media_url", appKey);
                                        putBoolean("cc_video_client_is_video_type", false);
                                    }
                                    if (interactBean.getHasVideoMedia()) {
                                        appKey = interactBean.getVideo().getString("src");
                                        put("cc_video_client_media_url", appKey);
                                        putBoolean("cc_video_client_is_video_type", true);
                                    }
                                    // This must be set before the engine branches below, because
                                    // the Zego init failure path and the non-live branch call
                                    // joinCallBack. On success it fetches the warm-up play URL,
                                    // then reports the join as successful either way.
                                    setJoinCallBack(new OnCCJoinCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            atlasApi.requestPlayUrl(
                                                    CCAtlasClient.this.sessionId,
                                                    CCAtlasClient.this.interactBean.getVideoId(),
                                                    CCAtlasClient.this.interactBean.getMediaType() + "", new EasyCallback() {
                                                        @Override
                                                        public void onResponse(EasyCall call, EasyResponse response) {
                                                            // The warm video URL is stored only when both "data"
                                                            // and "data.app_playurl" are present and non-null. A
                                                            // JSON error or a request failure still ends in
                                                            // notifySuccess, so the URL may simply be absent.
                                                            try {
                                                                JSONObject data = new JSONObject(response.string());
                                                                if (!data.isNull("data")) {
                                                                    JSONObject data1 = data.getJSONObject("data");
                                                                    if (!data1.isNull("app_playurl")) {
                                                                        String warmVideoUrl = data1.getString("app_playurl");
                                                                        interactBean.setWarmVideoUrl(warmVideoUrl);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            notifySuccess(callback, interactBean);
                                                        }

                                                        @Override
                                                        public void onFailure(EasyCall call, Throwable t) {
                                                            notifySuccess(callback, interactBean);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            // Whatever code the engine path reports, such as 8003
                                            // from a failed Zego init, reaches the caller as 260
                                            // with only the message kept.
                                            notifyFailure(260, message, callback);
                                        }
                                    });
                                    if (engineType == 1) {
                                        initWorkerThread();
                                        // Only presenter (0) and assistant (4) get the worker
                                        // engine configured with 1.
                                        if (userRole == 0 || userRole == 4) {
                                            configWorkerEngine(1);
                                        }
                                        // When the class is live, the play URL is requested
                                        // directly here and joinCallBack is not used. Otherwise
                                        // joinCallBack.onSuccess makes the same request, so the
                                        // caller hears success once on either path.
                                        if (liveStatus == 1) {
                                            atlasApi.requestPlayUrl(
                                                    CCAtlasClient.this.sessionId,
                                                    interactBean.getVideoId(),
                                                    interactBean.getMediaType() + "", new EasyCallback() {
                                                        @Override
                                                        public void onResponse(EasyCall call, EasyResponse response) {
                                                            try {
                                                                JSONObject data = new JSONObject(response.string());
                                                                if (!data.isNull("data")) {
                                                                    JSONObject data1 = data.getJSONObject("data");
                                                                    if (!data1.isNull("app_playurl")) {
                                                                        String warmVideoUrl = data1.getString("app_playurl");
                                                                        interactBean.setWarmVideoUrl(warmVideoUrl);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            notifySuccess(callback, interactBean);
                                                        }

                                                        @Override
                                                        public void onFailure(EasyCall call, Throwable t) {
                                                            notifySuccess(callback, interactBean);
                                                        }
                                                    });
                                            if (userRole != 0 || userRole != 4) {
                                                joinAgoraChannel(new CCAtlasCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(String s) {

                                                    }

                                                    @Override
                                                    public void onFailure(int code, String message) {

                                                    }
                                                });
                                            }
                                        } else {
                                            if (joinCallBack != null) {
                                                joinCallBack.onSuccess();
                                            }
                                        }
                                    } else if (engineType == 2) {
                                        // An already initialised Zego SDK is reused and only the
                                        // user is set. Otherwise the SDK is initialised first, and
                                        // the room login happens in its success callback.
                                        if (ZGBaseHelper.sharedInstance().isInitSDKSuccess()) {
                                            ZGBaseHelper.sharedInstance().setUser(interactBean.getUserId());
                                            loginZegoRoom(interactBean.getmZegoToken(), interactBean
                                                    .getRoom().getRoomId(), sdkType);
                                        } else {
                                            initZegoSdkWithSign(interactBean.getUserId(), interactBean.getmZegoAppId(), interactBean.getmZegoAppsign(), new CCAtlasCallBack<String>() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    loginZegoRoom(interactBean.getmZegoToken(), interactBean
                                                            .getRoom().getRoomId(), sdkType);
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    if (joinCallBack != null) {
                                                        joinCallBack.onFailure(8003, "初始化ZGSDK失败");
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Engine 0 joins with the live token. The second room is
                                        // joined only when the login response carried another
                                        // token.
                                        joinAtlasWithInteract(interactBean.getLiveToken(), callback);
                                        if (interactBean != null && interactBean.getOtherToken() != null) {
                                            joinOtherRoom();
                                        }
                                    }
                                    // The chat socket is started for every engine type. If
                                    // interactBean is null, buildChatUrl returns null and no
                                    // socket is opened.
                                    startSocket(buildChatUrl());

                                    if (doubleTeacherListener != null) {
                                        doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                                    }
                                    // The double-teacher mode is on only when the switch value is
                                    // exactly 1. Any other value, including 0 or 2, means off.
                                    doubleSwitch = (interactBean.getDoubleTechSwitch() == 1) ? true : false;

                                    MqttManager.getInstance().creatConnect(
                                            interactBean.getNewMqServer(),
                                            interactBean.getRoom().getRoomId(),
                                            interactBean.getMqServerToken(),
                                            mqttCallback);

                                    // Talker info is reported only when the role string is
                                    // "talker", and the report runs later on the UI thread. Any
                                    // Throwable there is caught locally and does not affect the
                                    // join result.
                                    if (interactBean.getUserRole().equals("talker")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    publishApi.reportTalkerInfo(
                                                            interactBean.getRoom().getRoomId(),
                                                            interactBean.getUserId(),
                                                            interactBean.getLiveId(),
                                                            CCAtlasClient.this.interactBean.getIsp(),
                                                            CCAtlasClient.this.videoResolution, CCAtlasClient.this.interactBean.getTalkerBitrate() + "",
                                                            SysUtils.getSystemInfo(),
                                                            CCAtlasClient.this.interactBean.getChatURL(), true, SysUtils.checkAudioPermission(CCAtlasClient.this.context), CCAtlasClient.this.interactBean.getLiveToken(), SysUtils.getVerName(CCAtlasClient.this.context), CCAtlasClient.this.interactBean.getUserRole(), ackCallback);
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                            "[" + getTime(System.currentTimeMillis())
                                                    + "]: join: " + response.string());
                                } catch (Exception ex) {
                                    notifyFailure(260, "加入房间异常", callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                        "[" + getTime(System.currentTimeMillis())
                                                + "]: join: " + t.getMessage());
                                // A network failure is reported to the caller first, then 8003 is
                                // sent as the speak status.
                                notifyFailure(260, t.getMessage(), callback);
                                sendSpeakStatus(8003);
                            }
                        });

                pendingCalls.add(call);
            }

        });
    }

    /**
     * Join
     *
     * @param userId
     * @param sessionId
     * @param extra
     */
    public void joinAudit(final String userId, final String sessionId, final String extra, final CCAtlasCallBack<CCAuditBean> callback) {
        this.auditSessionId = sessionId;
        // In audit mode the field sessionId takes the user id, and auditSessionId keeps the
        // session argument for buildAuditChatUrl.
        this.sessionId = userId;
        ObjectHelper.requireNonNull(userId, "userid == null");
        changeServerDomain(null, null, userId, new CCAtlasCallBack() {

            @Override
            public void onSuccess(Object o) {
                joinRoomAfterDomain((Void) o);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void joinRoomAfterDomain(final Void object) {
                EasyCall call = atlasApi.auditLogin(userId, "", sessionId, extra, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            // The same response is parsed twice. interactBean supplies the session
                            // id and the default room, while auditBean supplies the live status
                            // and media.
                            interactBean = ParseUtil.parseAuitCCInteractBeanLogin(response.string());
                            auditBean = ParseUtil.parseAuitLogin(response.string());
                            liveStatus = auditBean.getmLiveStatus();
                            sessionId2 = interactBean.getUserSessionId();
                            defaultRoomId = interactBean.getRoom().getRoomId();
                            if (auditBean.getHasAudioMedia()) {
                                appKey = auditBean.getAudio().getString("src");
                                put("cc_video_client_media_url", appKey);
                                putBoolean("cc_video_client_is_video_type", false);
                            }
                            if (auditBean.getHasVideoMedia()) {
                                appKey = auditBean.getVideo().getString("src");
                                put("cc_video_client_media_url", appKey);
                                putBoolean("cc_video_client_is_video_type", true);
                            }
                            // Success is reported before the audit socket starts, so the caller
                            // may act before the chat connection exists.
                            notifySuccess(callback, auditBean);
                            startSocket(buildAuditChatUrl());
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                    "[" + getTime(System.currentTimeMillis())
                                            + "]: joinAudit: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                "[" + getTime(System.currentTimeMillis())
                                        + "]: joinAudit: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });

                pendingCalls.add(call);
            }

        });
    }

    /**
     * Get Audit Rtmp
     *
     * @param userId
     * @param roomId
     * @param callback
     */
    public void getAuditRtmp(final String userId, final String roomId, final CCAtlasCallBack<CCRtmpBean> callback) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        changeServerDomain(null, null, userId, new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                joinRoomAfterDomain((Void) o);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void joinRoomAfterDomain(final Void object) {
                atlasApi.requestAuditRtmp(userId, roomId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        CCRtmpBean ccRtmpBean = new CCRtmpBean();
                        try {
                            ccRtmpBean = ParseUtil.parseAuitCCRtmpBeanLogin(response.string());
                            notifySuccess(callback, ccRtmpBean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                    "[" + getTime(System.currentTimeMillis())
                                            + "]: getAuditRtmp: " + response.string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                "[" + getTime(System.currentTimeMillis())
                                        + "]: getAuditRtmp: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
            }

        });
    }

    /**
     * Role codes are presenter 0, talker 1, auditor 2, inspector 3 and assistant 4. An unknown
     * role leaves userRole unchanged, and a null role throws from the String switch.
     */
    private void applyUserRole(String role) {
        switch (role) {
            case "presenter":
                this.userRole = 0;
                break;
            case "talker":
                this.userRole = 1;
                break;
            case "inspector":
                this.userRole = 3;//监课
                break;
            case "auditor":
                this.userRole = 2;//旁听

                break;
            case "assistant":
                this.userRole = 4;//助教

                break;
        }
    }

    /**
     * 0:主讲，1：副讲，2：旁听，3：监课，4：助教
     *
     * @return
     */
    public int getRole() {
        return userRole;
    }

    private void setupDisconnectListener() {
        SocketManager.OnDisconnectListener listener = new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverListener != null) {
                    serverListener.onDisconnect(3);
                }
            }
        };
    }

    /**
     * For example, chat URL C, room R and session S give "C/R?sessionid=S&platform=2&terminal=1".
     */
    private String buildChatUrl() {
        if (interactBean == null)
            return null;

        return interactBean.getChatURL() + "/"
                + interactBean.getRoom().getRoomId() + "?sessionid="
                + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    /**
     * Unlike buildChatUrl there is no null guard, so interactBean must already be set. The session
     * id here is the audit one, not the bean's own.
     */
    private String buildAuditChatUrl() {
        return interactBean.getChatURL() + "/"
                + interactBean.getRoom().getRoomId() + "?sessionid="
                + auditSessionId + "&platform=2&terminal=1";
    }

    /**
     * The URL is logged before the null check, so a null URL is logged and then skipped without
     * connecting.
     */
    private void startSocket(String url) {
        LogUtil.e(TAG, url);
        if (url == null)
            return;

        setupDisconnectListener();
        init(url);
    }

    /**
     * leave runs while room state is still set, since disconnectSocket then nulls interactBean and
     * mRoomContext.
     */
    public void releaseAll() {
        releaseLocalCamera();
        leave(null);
        disconnectSocket();
    }

    /**
     * This is a full teardown. It clears every stream list, drops the room context, the bean and
     * the MQTT callback, resets double-teacher mode, and releases both the socket and MQTT.
     * Nothing that reads interactBean works until the next join.
     */
    public void disconnectSocket() {
        releaseLocalCamera();
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        remoteStreams.clear();
        mRoomContext = null;
        interactBean = null;
        mqttCallback = null;
        gagList.clear();
        doubleSwitch = false;
        release();
        MqttManager.getInstance().release();
    }

    /**
     * This clears less than disconnectSocket. The local camera, remoteStreams, mqttCallback, the
     * MQTT connection and doubleSwitch are all kept.
     */
    public void changeDomainRelease() {
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        mRoomContext = null;
        interactBean = null;
        gagList.clear();
        release();
    }
}
