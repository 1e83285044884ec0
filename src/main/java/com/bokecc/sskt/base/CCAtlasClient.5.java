package com.bokecc.sskt.base;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();

    private CCInteractBean interactBean;
    private int clientType;
    private int audioBitrate;
    private int roleType;

    private boolean audioBlocked = false;

    private boolean isBreaking = false;

    private String sessionId;
    private String sessionId2;
    private AtomicBoolean isLoggedIn = new AtomicBoolean(false);

    /**
     * Sent as the resolution field of the talker ack.
     */
    private String videoResolution = "640x480"; // 分辨率

    /**
     * Copy-on-write lists let these be iterated while other threads add or remove entries.
     */
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<CCSubScriptionBean>();

    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    AcquisitionDB acquisitionDB = null;// 数据采集

    private Context context;
    private ConferenceClient conferenceClient,otherConferenceClient;
    private WorkerThread workerThread;
    private MqttMessageHandler mqttCallback;
    private ApiClient atlasApi;
    private CCStatsApi publishApi;
    private List<EasyCall> pendingCalls;
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    private final HashMap<Object, CCAtlasCallBack> callbackMap = new HashMap<>();
    private ServerConferenceObserver conferenceObserver;
    private BasicConferenceObserver otherConferenceObserver;
    private CopyOnWriteArrayList<CCSurfaceRenderer> renderers = new CopyOnWriteArrayList<>();
    private boolean isLeaving = false;
    // 1：声网引擎 2：即构引擎 其他：Intel引擎
    private int engineType = 0;

    /**
     * Both the ack response and its failure are ignored, so the ack never changes the join result.
     */
    EasyCallback ackCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject jsonObj = ParseUtil.getJsonObj(response.string());
                String result = jsonObj.getString("result");
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * The instance is created on first access to this holder, under the JVM's thread-safe class
     * initialisation. CCInteractSDK must already hold a context by then.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private void joinAtlasWithInteract(final String token, final CCAtlasCallBack<CCInteractBean> callback) {
        conferenceClient.addObserver(conferenceObserver);
        conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
            @Override
            public void onSuccess(ConferenceInfo conferenceInfo) {
                Log.i(TAG, "joinAtlas success");
                //加入ATLAS成功，连接聊天服务器
                startSocket(buildChatUrl());
                // After the Atlas join succeeds, the chat socket, warm-video request, talker ack
                // and MQTT connect are all started without waiting on each other. The callback may
                // therefore fire before MQTT is connected.
                atlasApi.requestWarmVideo(sessionId,interactBean.getVideoId(), interactBean.getMediaType()+"", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            JSONObject result = new JSONObject(response.string());
                            if (!result.isNull("data")) {
                                JSONObject data = result.getJSONObject("data");
                                if (!data.isNull("app_playurl")) {
                                    String app_playurl = data.getString("app_playurl");
                                    if (!app_playurl.isEmpty())
                                        interactBean.setWarmVideoUrl(app_playurl);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success is reported whether or not the body parsed. The warm-video URL
                        // is set only when data.app_playurl exists and is non-empty.
                        notifySuccess(callback,interactBean);
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        // A failed warm-video request still reports the join as successful, with
                        // no warm-video URL set.
                        notifySuccess(callback,interactBean);
                    }
                });
                // Only the "talker" role sends the publish ack. It runs on the UI thread, and any
                // throwable is swallowed so the join flow is not interrupted.
                if(interactBean.getUserRole().equals("talker")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                publishApi.sendAck(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), interactBean.getLiveId(),
                                        interactBean.getIsp(), videoResolution, interactBean.getTalkerBitrate() + "",
                                        SysUtils.getSystemInfo(), interactBean.getChatURL(),
                                        true, SysUtils.checkAudioPermission(context), interactBean.getLiveToken(),
                                        SysUtils.getVerName(context), interactBean.getUserRole(), ackCallback);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                }
                //使用新的MQ服务器
                MqttManager.getInstance().creatConnect(interactBean.getNewMqServer(),interactBean.getRoom().getRoomId(),interactBean.getMqServerToken(),mqttCallback);
            }

            @Override
            public void onFailure(IcsError icsError) {
                Log.i(TAG, "joinAtlas failure: [ " + icsError.errorMessage + " ]");
                if (icsError.errorMessage != null){
                    if (icsError.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        }catch (Exception e){

                        }
                        // On "Wrong room status" the client leaves the conference and schedules
                        // the same join again 500 ms later on a fresh Timer. Each failure with
                        // this message schedules another try, so the callback hears only a success
                        // or a different error.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasWithInteract(token, callback);
                            }
                        }, 500);
                    } else {
                        // Code 257 marks a join failure, and code 260 marks a leave or logout
                        // failure.
                        notifyFailure(257, icsError.errorMessage,callback);
                    }
                }

            }
        });
    }
    /**
     * The result of joining the secondary conference is not reported to anyone.
     */
    private void joinOtherRoom(){
        otherConferenceClient.addObserver(otherConferenceObserver);
        otherConferenceClient.join(interactBean.getOtherToken(), new ActionCallback<ConferenceInfo>() {
            @Override
            public void onSuccess(ConferenceInfo conferenceInfo) {

            }

            @Override
            public void onFailure(IcsError icsError) {
            }
        });
    }

    /**
     * A null token throws here, before any observer is added.
     */
    private void joinAtlasWithToken(final String token, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(token, "token == null");
        // Failures adding the observer are ignored, so the join is still attempted.
        try {
            conferenceClient.addObserver(conferenceObserver);
        } catch (Exception e) {
        }
        Log.i(TAG, "joinAtlas");
        try {
            conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
                @Override
                public void onSuccess(ConferenceInfo conferenceInfo) {
                    Log.i(TAG, "joinAtlas success");
                    notifySuccess(callback,token);
                }

                @Override
                public void onFailure(IcsError icsError) {
                    Log.i(TAG, "joinAtlas failure: [ " + icsError.errorMessage + " ]");
                    if (icsError.errorMessage != null && icsError.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        }catch (Exception e){

                        }
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasWithToken(token, callback);
                            }
                        }, 500);
                    } else {
                        notifyFailure(257, icsError.errorMessage,callback);
                    }

                }
            });
        } catch (Exception e) {

        }
    }

    public void onRoomConnectFailed(){
        conferenceClient.onRoomConnectFailed("connect failed");
    };

    public void onRoomDisconnect(){
        conferenceClient.onRoomDisconnected();
    }
    //断开房间
    public void logOut(final CCAtlasCallBack callback){
        // Logout is keyed by sessionId2. Success is reported once the body parses through
        // ParseUtil, and a parse error becomes failure 260.
        atlasApi.logout(sessionId2, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String string = response.string();
                try {
                    JSONObject jsonObj = ParseUtil.getJsonObj(string);
                    notifySuccess(callback,null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(),callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + t.getMessage());
                notifyFailure(260, t.getMessage(),callback);
            }
        });
    }

    /**
     * With a null callback nothing is torn down at all.
     */
    public void leave(final CCAtlasCallBack<Void> callback) {
        if (callback == null) return;
        try {
            audioBlocked = false;
            isLoggedIn.set(true);
            if (engineType == 1) { //声网引擎
                if (workerThread != null && workerThread.eventHandler() != null) {
                    // 1 先关闭房间
                    leaveRoomAndNotify(new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // 2 再退出声网房间
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                            workerThread.eventHandler().removeEventHandler(ageEventHandler);
                            releaseWorkerThread();
                            notifySuccess(callback, null);
                        }
                        @Override
                        public void onFailure(int code, String msg) {
                            notifyFailure(260, "离开房间失败", callback);
                        }
                    });
                }
                surfaceViews.clear();
            } else if (engineType == 2) { //即构引擎
                if (audioBlocked) {
                    ZGPublishHelper.sharedInstance().stopPreviewView();
                    ZGPublishHelper.sharedInstance().stopPublishing();
                }
                // Every remote stream is stopped before the room logout. The order below is
                // logout, drop callbacks, uninit the SDK, then release the helper.
                for (CCStream cCStream : mAllRemoteStreams) {
                    ZGPlayHelper.sharedInstance().stopPlaying(cCStream.getStreamId());
                }
                ZGBaseHelper.sharedInstance().loginOutRoom();
                ZGBaseHelper.sharedInstance().releaseZegoRoomCallback();
                ZGBaseHelper.sharedInstance().unInitZegoSDK();
                ZGBaseHelper.sharedInstance().release();
                isLeaving = false;
                leaveRoomAndNotify(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback,null);
                        // The secondary conference is left only after the room leave succeeds, and
                        // only when an other-token exists, matching how joinOtherRoom joins it.
                        if (interactBean!=null&&interactBean.getOtherToken()!=null){
                            otherConferenceClient.removeObserver(otherConferenceObserver);
                            otherConferenceClient.leave();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }
                });
                surfaceViews.clear();
                callbackMap.clear();
            } else { //Intel引擎
                // The observer is removed before leave so events raised while leaving do not reach
                // conferenceObserver.
                conferenceClient.removeObserver(conferenceObserver);
                try {
                    conferenceClient.leave();
                } catch (Exception e) {
                    Log.i(TAG, "leave: " + e.getMessage());
                }
                // Renderers are released before the list is cleared. Indexing is fine because the
                // list is a CopyOnWriteArrayList.
                for (int i = 0; i < renderers.size(); i++) {
                    renderers.get(i).release();
                }
                renderers.clear();
                subscriptions.clear();
                leaveRoomAndNotify(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback,null);
                        if (interactBean!=null&&interactBean.getOtherToken()!=null){
                            otherConferenceClient.removeObserver(otherConferenceObserver);
                            otherConferenceClient.leave();
                        }
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }
                });
            }
        } catch (Exception e) {
            notifyFailure(260, "离开房间失败", callback);
        }
    }

    /**
     * In a breakout, the server leaveBreak call decides the outcome. Otherwise audio capture is
     * destroyed, the socket is closed and success is reported synchronously.
     */
    private void leaveRoomAndNotify(final CCAtlasCallBack<Void> callback){
        if(isBreaking) {
            EasyCall easyCall = atlasApi.leaveBreak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String string = response.string();
                    // The socket is closed before parsing so it happens whatever the body
                    // contains. Success is reported even if parsing fails.
                    disconnectSocket();
                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                    notifySuccess(callback, null);
                    // isBreaking is reset only on a response. After a network failure it stays
                    // true, so the next leave calls leaveBreak again.
                    isBreaking = false;
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + response.string());
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + t.getMessage());
                    notifyFailure(260, t.getMessage(), callback);
                }
            });
            // The call is kept in pendingCalls.
            pendingCalls.add(easyCall);
        } else {
            if (acquisitionDB != null) {
                acquisitionDB.destoryAudioRecord();
            }
            disconnectSocket();
            notifySuccess(callback, null);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave: ");
        }
    }

    public void switchOnPublish(final CCAtlasCallBack<Void> callback){
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean result) {
                // 已开播且角色为 0 或 4 时开始推流
                if (result.getStart() && (roleType == 0 || roleType == 4)) {
                    // The engine is configured before publishing is reported. The callback fires
                    // only when the speak-status update succeeds, and failures of either request
                    // never reach it.
                    configWorkerEngine(1);
                    atlasApi.reportPublish(interactBean.getRoom().getRoomId(),
                            interactBean.getUserId(), String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
                    assistantUpdateSpeakStatus(interactBean.getUserId(),interactBean.getRoom().getRoomId(),"1",String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            if(callback!=null) callback.onSuccess(null);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                    // Set as soon as publishing starts, without waiting for the speak-status
                    // reply.
                    audioBlocked = true;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
