package com.bokecc.sskt.base;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.model.ConstantApp;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ParseUtil;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Publication;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ================================================
 * 类描述：互动课堂Client类
 */
public final class CCAtlasClient extends SocketEvent {
    private final static String TAG = CCAtlasClient.class.getSimpleName();

    private List<EasyCall> pendingCalls;//请求队列
    private int recordStatus = 0; //录制状态
    private boolean doubleSwitch = false;//双师模式下的上台标志

    private ApiClient atlasApi;
    private Context context;
    private CCInteractBean interactBean;
    public volatile RoomContext mRoomContext = null;

    //Livepush Room
    private ConferenceClient conferenceClient;
    private ServerConferenceObserver conferenceObserver;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;//所有远端流
    private CopyOnWriteArrayList<CCStream> mRemoteStreams;//远端流列表
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;//流通知列表
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;//可订阅的远端流列表
    private CopyOnWriteArrayList<CCStream> mSubscribedRemoteStreams;//已订阅的远端流
    private CopyOnWriteArrayList<CCStream> mReleaseRemoteStreams;// 需要释放的流。

    private int engineType = 0;//1：agora 2：zego 其它：ConferenceClient
    private WorkerThread workerThread;
    private OnAGEListener ageListener;
    private int resolution = 1;
    private int userRole;
    private int localUid = 0;
    private String sessionId;
    private OnBarLeyClientObserver barLeyObserver;
    private Publication publication;
    private CustomCallback customCallback;
    private OnDoubleTeacherListener doubleTeacherListener;//双师回调
    private OnDoubleTeacherDocListener doubleTeacherDocListener;//双师文档监听
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnGetVoiceVolumeListener voiceVolumeListener;
    private OnMediaSyncListener mediaSyncListener;
    private OnTalkerAudioStatusListener talkerAudioListener;

    /**
     * 静态内部类单例模式
     */
    private static class InstanceHolder {
        /**
         * Created lazily on the first access to InstanceHolder; JVM class initialisation makes
         * this thread-safe. CCInteractSDK must already hold a context by then.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 开始录制
     *
     * @param callback 回调
     */
    public void recordStart(final CCAtlasCallBack<Void> callback) {
        // Without a stored live id, getLiveStat is asked for it first and its "liveid" field is
        // used; otherwise the stored id is used directly.
        if (interactBean.getLiveId() == null) {
            atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        JSONObject obj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = atlasApi.startRecord(obj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String result = response.string();
                                // recordStatus values used here: 1 after start, 2 after pause, 0
                                // after end.
                                recordStatus = 1;
                                try {
                                    ParseUtil.getJsonObj(result);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = atlasApi.startRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String result = response.string();
                    recordStatus = 1;
                    try {
                        ParseUtil.getJsonObj(result);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 结束录制
     *
     * @param callback 回调
     */
    public void recordEnd(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        JSONObject obj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = atlasApi.endRecord(obj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String result = response.string();
                                recordStatus = 0;
                                notifySuccess(callback, null);
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = atlasApi.endRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String result = response.string();
                    recordStatus = 0;
                    notifySuccess(callback, null);
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 暂停录制
     *
     * @param callback 回调
     */
    public void recordPause(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        JSONObject obj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = atlasApi.pauseRecord(obj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String result = response.string();
                                recordStatus = 2;
                                try {
                                    ParseUtil.getJsonObj(result);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = atlasApi.pauseRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String result = response.string();
                    recordStatus = 2;
                    try {
                        ParseUtil.getJsonObj(result);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }


    /**
     * 继续录制
     *
     * @param callback 回调
     */
    public void recordResume(final CCAtlasCallBack<Void> callback) {
        // Unlike start, end and pause, resume always uses the stored live id and never looks it
        // up.
        EasyCall easyCall = atlasApi.resumeRecord(interactBean.getLiveId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    ParseUtil.getJsonObj(result);
                    notifySuccess(callback, null);
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callback);
            }
        });
        pendingCalls.add(easyCall);
    }

    /**
     * 获取房间内所有的用户
     *
     * @return 参考 {@link CCUser}
     */
    public ArrayList<CCUser> getRoomUserList() {
        // null means no room has been joined yet, as opposed to an empty user list.
        if (mRoomContext == null)
            return null;
        return mRoomContext.getOnLineUsers();
    }

    //获取大画面
    public String getVideoZoom() {
        checkSdkInitialized();
        // Without an interactBean the session id is returned as is, not a user id.
        if (interactBean == null) {
            return sessionId;
        }
        String videZoom = interactBean.getVideZoom();
        String streamId = null;
        // The zoomed stream id is mapped to the id of the online user who owns that stream. The
        // result is null when the id is empty, no room context exists, or no user has that stream.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && !Objects.equals(videZoom, "")) {
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getStreamId().equals(videZoom)) {
                    streamId = user.getUserId();
                    break;
                }
            }
        }
        return streamId;
    }

    /**
     * 提交投票回复
     *
     * @param options 选项
     */
    public void sendBallotData(String id, ArrayList<Integer> options, String title) {
        // A null or empty id throws before anything is sent. JSON errors while building the reply
        // are only printed.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            sendVoteReply(id, interactBean.getUserId(), options, interactBean.getUserName(), title, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复投票信息
     *
     * @param choices  结果集合
     * @param username 用户名
     * @throws JSONException json格式转化异常
     */
    void sendVoteReply(String id, String userId, ArrayList<Integer> choices, String username, String title, String liveTime) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray choicesArr = new JSONArray();
        data.put("id", id);
        data.put("uid", userId);
        data.put("title", title);
        data.put("uname", username);
        // Choices are copied in their list order, so index i in the JSON array matches index i in
        // the list.
        for (int i = 0; i < choices.size(); i++) {
            choicesArr.put(i, choices.get(i));
        }
        data.put("choices", choicesArr);
        // liveTime must be a decimal string of epoch milliseconds, or Long.valueOf throws
        // NumberFormatException. Example: now 1000065000 and liveTime "1000000000" give (65000) /
        // 1000 = 65 seconds into the live.
        long time = (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000;
        JSONObject obj = new JSONObject();
        obj.put("type", "vote");
        obj.put("action", "reply_vote");
        obj.put("time", time);
        obj.put("data", data);
        Log.e(TAG, obj.toString());
        emit("router", obj.toString());
    }

    /**
     * @param listener 音视频同步回调
     */
    public void setOnMediaSyncListener(OnMediaSyncListener listener) {
        this.mediaSyncListener = listener;
    }

    /**
     * @param listener 获取当前语音的音量信息
     */
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener listener) {
        this.voiceVolumeListener = listener;
    }

    /**
     * 获取播放地址
     *
     * @param type     播放地址类型
     * @param callback 回调
     */
    public void getPlayerVideoUrl(String type, final CCAtlasCallBack<String> callback) {
        atlasApi.getDefaultVideoPlayUrl(sessionId, type, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject obj = ParseUtil.getJsonObj(result);
                    JSONObject dataObj = obj.getJSONObject("data");
                    String playUrl = null;
                    // A missing or JSON-null "app_playurl" is reported as a successful null URL.
                    // The "data" object itself is required.
                    if (!dataObj.isNull("app_playurl")) {
                        playUrl = dataObj.getString("app_playurl");
                    }
                    notifySuccess(callback, playUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                Log.i(TAG, "onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * 流服务重连
     *
     * @param callback
     */
    public void streamServerReConnect(final CCAtlasCallBack<String> callback) {
        // Engine 1 holds no conference connection, so success is reported at once with the marker
        // "otherLive" in place of a token.
        if (engineType == 1) {
            notifySuccess(callback, "otherLive");
        } else {
            // The observer is detached before leave(), so this client gets no events from the
            // leave it starts itself.
            conferenceClient.removeObserver(conferenceObserver);
            // An exception from leave() is only logged, so the reconnect goes on even if the old
            // session could not be left.
            try {
                conferenceClient.leave();
            } catch (Exception e) {
                Log.i(TAG, "leave: " + e.getMessage());
            }
            if (mAllRemoteStreams != null) {
                // Removing at i and then stepping i back keeps the index at 0, so each stream is
                // reported through onStreamRemoved and removed in list order until the list is
                // empty.
                for (int i = 0; i < mRemoteStreams.size(); i++) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamRemoved(mRemoteStreams.get(i));
                    }
                    mRemoteStreams.remove(i);
                    i--;
                }
            }
            // After a 100 ms delay a new token is fetched. Each call creates its own Timer and
            // therefore its own timer thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (interactBean != null) {
                        createToken(interactBean.getAreaCode(), userRole, "1", new CCAtlasCallBack<String>() {
                            @Override
                            public void onSuccess(String token) {
                                releaseLocalCamera(); // 释放本地资源
                                // All stream lists and the room context are cleared only after a
                                // new token has arrived, then subscriptions are rebuilt from the
                                // empty state. A failed token request leaves them as they were.
                                mNotifyRemoteStreams.clear();
                                mSubscribedRemoteStreams.clear();
                                mReleaseRemoteStreams.clear();
                                mSubableRemoteStreams.clear();
                                mAllRemoteStreams.clear();
                                mRemoteStreams.clear();

                                mRoomContext = null;
                                setSubscribeRemoteStreams();
                                notifySuccess(callback, token);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                notifyFailure(260, msg, callback);
                            }
                        });
                    }
                }
            }, 100);
        }
    }

    /**
     * 关闭本地摄像头
     */
    public void muteLocalStream() {
        // Without an active publication this does nothing. Only the video track is muted; audio is
        // left as it is.
        if (publication != null)
            publication.mute(MediaConstraints.TrackKind.VIDEO, null);
    }

    /**
     * 打开本地摄像头
     */
    public void unMuteLocalStream() {
        // Without an active publication this does nothing. Only the video track is unmuted.
        if (publication != null)
            publication.unmute(MediaConstraints.TrackKind.VIDEO, null);
    }

    /**
     * 设置自定义用户状态
     *
     * @param status 自定义状态
     */
    public void updateCustomStatus(final int status, final CCAtlasCallBack<String> callback) {
        // When either dependency is absent the method returns without calling the callback.
        if (atlasApi == null || interactBean == null) return;
        // Negative status values are sent as 0 and positive ones unchanged, e.g. -3 becomes 0 and
        // 2 stays 2.
        int set = status <= 0 ? 0 : status;
        atlasApi.setDeviceSpeak(interactBean.getRoom().getRoomId(), interactBean.getUserId(), set, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callback != null) {
                    callback.onFailure(260, e.getMessage());
                }
            }
        });
    }

    /**
     * 设置自定义状态变化监听,如需接收请提前调用该方法
     *
     * @param customCallback 自定义状态变化回调
     */
    public void setUpdateCustomStatus(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    public void setDoubleTeacherListener(OnDoubleTeacherListener groupListener) {
        this.doubleTeacherListener = groupListener;
    }

    /**
     * 是否处于上台状态
     *
     * @return
     */
    public boolean getIsDoubleSwitch() {
        return doubleSwitch;
    }

    /**
     * 设置双师文档监听
     *
     * @param listener
     */
    public void setDoubleTeacherDocListener(OnDoubleTeacherDocListener listener) {
        doubleTeacherDocListener = listener;
    }


    /**
     * 创建双师下麦回调
     *
     * @param onDoubleTeacherSpeakDown
     */
    public void setDoubleTeacherSpeakDownListener(OnDoubleTeacherSpeakDown onDoubleTeacherSpeakDown) {
        doubleTeacherSpeakDownListener = onDoubleTeacherSpeakDown;
    }

    /**
     * 设置批注开启监听
     */
    public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener drawListener) {
        this.doubleTeacherDrawListener = drawListener;
    }


    /**
     * 设置主讲音频
     *
     * @param listener
     */
    public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener) {
        this.talkerAudioListener = listener;
    }
    public interface OnAGEListener {
        void onRemoteVideoListener(int uid);

        void onJoinChannelListener(int uid);

        void onUserOfflineListener(int uid);
    }

    /**
     * The worker thread is created and started once and the caller blocks until it is ready.
     * interactBean must be set before the first call, since it supplies the Agora app id.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(CCInteractSDK.getInstance().getContext(), interactBean.getAgoAppId());
            workerThread.start();
            workerThread.waitForReady();
        }
        // The event handler is added on every call, not only when the thread is first created.
        workerThread.eventHandler().addEventHandler(ageEventHandler);

    }

    /**
     * 加入声网频道
     */
    private void joinAgoraChannel(final CCAtlasCallBack<String> callback) {

        // Roles 0 and 4 never join the Agora channel.
        if (userRole == 0 || userRole == 4) return;
        configWorkerEngine(2);
        fetchAgoToken(new CCAtlasCallBack<String>() {

            @Override
            public void onSuccess(String token) {
                // The room id is used as the channel name and the aid as the uid string. Success
                // does not invoke the caller's callback; only a token failure reaches it.
                getWorkerThread().joinChannel(
                        interactBean.getRoom().getRoomId(),
                        String.valueOf(interactBean.getAid()),
                        token
                );
            }

            @Override
            public void onFailure(int error, String msg) {

                // Token failures are also appended to CCApi.log with a timestamp before the caller
                // is told.
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getAgoToken: " + msg);
                notifyFailure(260, msg, callback);
            }
        });
    }

    public int getLocalUid() {
        return localUid;
    }

    /**
     * 请求声网口令
     *
     * @param callback
     */
    private void fetchAgoToken(final CCAtlasCallBack<String> callback) {
        atlasApi.getAgoToken(interactBean.getRoom().getRoomId(), sessionId, String.valueOf(interactBean.getAid()), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    Log.i(TAG, "onResponse");
                    JSONObject obj = ParseUtil.getJsonObj(response.string());
                    if (callback != null) {
                        // The response must contain a "token" string. If it does not, a
                        // JSONException is printed and the callback is never called.
                        callback.onSuccess(obj.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callback != null) {
                    callback.onFailure(260, e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronized together with init and release, so a caller never sees a worker thread that is
     * only partly created or released.
     */
    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }

    /**
     * exit() asks the thread to stop and join() waits until it has ended before the reference is
     * dropped. An interrupted join still clears the reference.
     */
    private synchronized void releaseWorkerThread() {
        workerThread.exit();
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        workerThread = null;
    }

    // 按当前分辨率配置引擎
    private void configWorkerEngine(int channelProfile) {
        PreferenceManager.getDefaultSharedPreferences(CCInteractSDK.getInstance().getContext())
                .getInt("pref_profile_index", 4);
        int maxDimenIndex = ConstantApp.VIDEO_DIMENSIONS.length - 1;
        // resolution is used directly as an index into ConstantApp.VIDEO_DIMENSIONS, so it must
        // lie between 0 and length - 1.
        VideoEncoderConfiguration.VideoDimensions dimension = ConstantApp.VIDEO_DIMENSIONS[resolution];
        getWorkerThread().configEngine(channelProfile, dimension);
    }

    public void publishUrl() {
        // The second argument to addPublishStreamUrl turns on transcoding for the CDN push.
        workerThread.getRtcEngine().addPublishStreamUrl(interactBean.getAgoRtmpCdn(), true);
    }

    public void removePublishUrl() {
        workerThread.getRtcEngine().removePublishStreamUrl(interactBean.getAgoRtmpCdn());
    }
    public void setOnAgeListener(OnAGEListener listener) {
        this.ageListener = listener;
    }

    /**
     * 获取显示声网实例
     *
     * @return
     */
    public SurfaceView getSurfaceView() {
        // Engine 0 has no renderer view. Engine 2 gets a Zego view, and every other value gets an
        // Agora RtcEngine view.
        if (engineType == 0) return null;
        if (engineType == 2) {
            return CreateZegoView(context);
        } else {
            return RtcEngine.CreateRendererView(context);

        }
    }

    private static class NumberHolder {
        private List<Long> numbers;

        private NumberHolder() {
            numbers = new ArrayList<>();
        }

        @Override
        public String toString() {
            // Only the number of stored values is printed, not the values themselves.
            return "Number [num=" + numbers.size() + "]";
        }
    }


}
