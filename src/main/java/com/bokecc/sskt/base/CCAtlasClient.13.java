package com.bokecc.sskt.base;
import android.text.TextUtils;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnRtmpListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.doc.RoomDocs;
import com.bokecc.sskt.base.exception.ChatMsgIllegalException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.ParseUtil;
import com.intel.webrtc.conference.Publication;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for one classroom session, built on SocketEvent: outgoing actions are emitted as socket
 * events, and incoming ones go to the listener fields below. Each listener type has a single slot,
 * so a setter replaces the previous listener and passing null clears it.
 */
public final class CCAtlasClient extends SocketEvent {

    private CCInteractBean interactBean;

    private boolean audioOnly = false;

    private OnClassStatusListener classStatusListener;
    private OnServerListener serverListener;
    private OnPublishMessageListener publishMessageListener;
    private OnMediaListener mediaListener;
    private OnOperationDocListener operationDocListener;
    private OnDocViewListener docViewListener;
    private OnBarLeyListener barLeyListener;
    private OnChatManagerListener chatManagerListener;
    private OnRtmpListener rtmpListener;
    private OnUserCountUpdateListener userCountListener;
    private OnStreamStatsListener streamStatsListener;
    private OnStreamNetStatsListener streamNetStatsListener;
    private OnUserRoomStatus userRoomStatusListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnRtmpSyncListener rtmpSyncListener;
    private OnUserHand userHandListener;
    private OnTeacherGoListener teacherGoListener;
    private OnTemplateTypeUpdateListener templateTypeListener;
    private OnTeacherDownListener teacherDownListener;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnLockListener lockListener;
    private OnRecivePublishError publishErrorListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnVideoControlListener videoControlListener;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;
    private OnMediaModeUpdateListener mediaModeUpdateListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnSwitchSpeak switchSpeakListener;


    private IPPTView pptView;

    private int userRole;
    private int clientType;

    private int audioBitrate;

    private Publication publication;

    private ApiClient atlasApi;

    private StatsApi publishApi;

    /**
     * 1 and 2 pick the stream-id based paths in stopOtherSpeakers; any other value, including this
     * default 0, goes through publish().
     */
    private int engineType = 0;

    /**
     * Volatile so callbacks running on other threads see the latest assignment. It can be null,
     * which getRewardHistory checks for before using it.
     */
    public volatile RoomContext mRoomContext;

    /**
     * Holder idiom: the instance is created on first access to InstanceHolder, and JVM class
     * initialisation makes that creation thread-safe. CCInteractSDK must already hold its context
     * by then, because the constructor reads it once and keeps it.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    EasyCallback responseCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable error) {
            error.toString();
        }
    };


    /**
     * Sends a page_change event shaped as {"action","value":{docid, fileName, totalPage, url,
     * useSDK, mode, page, width, height},"time"}.
     */
    public void socketdocPageChange(String docid, String fileName, int totalP,
                                    String url, boolean useSDK, int page,
                                    int mode, int width, int height) throws JSONException {

        JSONObject result = new JSONObject();
        result.put("action", "page_change");
        JSONObject value = new JSONObject();
        value.put("docid", docid);
        value.put("fileName", fileName);
        value.put("totalPage", totalP);
        value.put("url", url);
        value.put("useSDK", useSDK);
        value.put("mode", mode);
        value.put("page", page);
        value.put("width", width);
        value.put("height", height);
        result.put("value", value);
        // The live start time is treated as epoch milliseconds, and the elapsed time is sent in
        // whole seconds using long division. For example, 95,500 ms after the start gives 95. If
        // interactBean is null or the start time cannot be parsed, the "time" key is left out and
        // the event is still emitted.
        try {
            result.put("time", (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000);
        } catch (Exception e) {

        }
        emit("page_change", result.toString());
    }


    /**
     * The caller supplies time, and it is sent unchanged. Nothing is emitted while the room is not
     * live. In that case only role 0 applies the step locally through pptView, which must be set
     * by then, and every other role drops it.
     */
    public void pptAnimationChange(String docId, int pptStep, int pptPage, long time) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("action", "animation_change");

        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", pptStep);
        value.put("page", pptPage);
        result.put("value", value);

        result.put("time", time);

        if (isRoomLive()) {
            emit("animation_change", result.toString());
        } else {
            if (userRole == 0) {
                pptView.setPPTDocBackground(result);
            }
        }
    }

    /**
     * dealWithMsg runs first so that it can throw ChatMsgIllegalException before anything is sent.
     * The message is emitted as given, not wrapped in JSON.
     */
    public void socketsendMsg(String msg) throws ChatMsgIllegalException {
        dealWithMsg(msg);
        emit("chat_message", msg);
    }

    /**
     * 发送图片
     *
     * @param path 图片路径
     */
    public void socketsendPic(String path) throws ChatMsgIllegalException, JSONException {
        // Null and "" are both rejected here. Any non-empty path is sent, and it is not checked
        // against the file system.
        if (TextUtils.isEmpty(path)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "img");
        msg.put("content", path);
        emit("media_chat", msg.toString());
    }

    /**
     * 通过 router 发送 publish_message 消息
     *
     * @param data 数据
     */
    public void sendPublishMessage(JSONObject data) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("type", "publish_message");
        object.put("action", "publish_message");
        object.put("data", data);
        emit("router", object.toString());
    }

    /**
     * 上麦推流异常时发送异常事件
     */
    public void sendPublishStreamExceptionEvent() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "publishStreamEvent");
            object.put("action", "publishStreamEvent");


            JSONObject content = new JSONObject();
            if (publication != null) {
                content.put("streamid", publication.id());
            }
            if (interactBean != null) {
                content.put("userid", interactBean.getUserId());
            }
            object.put("data", content);
            emit("router", object.toString());
        } catch (JSONException e) {
        }

    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener listener) {
        mediaModeUpdateListener = listener;
    }


    public void setOnFollowUpdateListener(OnFollowUpdateListener listener) {
        followUpdateListener = listener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        receiveNamedListener = listener;
    }

    public void setOnStartNamedListener(OnStartNamedListener listener) {
        startNamedListener = listener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        answerNamedListener = listener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        teacherDownListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        roomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        rollCallListener = listener;
    }

    public void setOnLockListener(OnLockListener listener) {
        lockListener = listener;
    }

    public void setOnRecivePublishError(OnRecivePublishError listener) {
        publishErrorListener = listener;
    }

    public void setOnInterWramMediaListener(OnInterWramMediaListener listener) {
        interWramMediaListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        videoControlListener = listener;
    }

    public void setOnBrainStomListener(OnBrainStomListener listener) {
        brainStomListener = listener;
    }

    public void setOnBallotListener(OnBallotListener listener) {
        ballotListener = listener;
    }

    public void setOnSendCupListener(OnSendCupListener listener) {
        sendCupListener = listener;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        sendFlowerListener = listener;
    }

    /**
     * Needs interactBean and its room to be non-null. A null room id returns before any request is
     * made. Two requests run in sequence: the live status supplies liveId, and then the reward
     * history for that live is fetched.
     */
    public void getRewardHistory(final CCAtlasCallBack<RoomDocs> callBack) {

        String roomId = interactBean.getRoom().getRoomId();
        if (roomId == null) return;

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean value) {
                atlasApi.fetchRewardHistory(interactBean.getRoom().getRoomId(), value.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        // Liveness is checked again when the response arrives, so a class that
                        // ended during the request leaves every user unchanged.
                        if (isRoomLive()) {
                            try {
                                String array = response.string();
                                JSONObject jsonObject = new JSONObject(array);
                                // Both totals are read before the loop. If either key is missing,
                                // the JSONException aborts the update before any user is modified,
                                // so no user ends up with only part of the data.
                                JSONObject total_cup = jsonObject.getJSONObject("total_cup");
                                JSONObject total_flower = jsonObject.getJSONObject("total_flower");

                                if (mRoomContext != null) {
                                    // Updates the CCUser objects in place and notifies no
                                    // listener. Role 0 users get their flower count and every
                                    // other role gets its cup count, both keyed by userId. A user
                                    // with no entry keeps its earlier values and flags.
                                    for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                                        if (onLineUser.getUserRole() == 0) {
                                            Iterator<String> sIterator = total_flower.keys();
                                            while (sIterator.hasNext()) {
                                                String key = sIterator.next();
                                                if (onLineUser.getUserId().equals(key)) {
                                                    int count = total_flower.getInt(key);
                                                    onLineUser.setFlowerIndex(count);
                                                    onLineUser.setSendFlower(true);
                                                }
                                            }
                                        } else {
                                            Iterator<String> sIterator = total_cup.keys();
                                            while (sIterator.hasNext()) {
                                                String key = sIterator.next();
                                                if (onLineUser.getUserId().equals(key)) {
                                                    int count = total_cup.getInt(key);
                                                    onLineUser.setCupIndex(count);
                                                    onLineUser.setSendCup(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable error) {

                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public void setOnPublishMessageListener(OnPublishMessageListener l) {
        this.publishMessageListener = l;
    }

    public void setOnClassStatusListener(OnClassStatusListener l) {
        this.classStatusListener = l;
    }

    public void setOnMediaListener(OnMediaListener l) {
        this.mediaListener = l;
    }

    public void setOnOperationDocListener(OnOperationDocListener l) {
        this.operationDocListener = l;
    }

    public void setOnServerListener(OnServerListener l) {
        this.serverListener = l;
    }

    public void setOnDocViewListener(OnDocViewListener l) {
        this.docViewListener = l;
    }

    public void setOnBarLeyListener(OnBarLeyListener l) {
        this.barLeyListener = l;
    }

    public void setOnChatListener(OnChatManagerListener l) {
        this.chatManagerListener = l;
    }

    public void setOnRtmpListener(OnRtmpListener l) {
        this.rtmpListener = l;
    }

    public void setOnUserCountUpdateListener(OnUserCountUpdateListener l) {
        this.userCountListener = l;
    }

    public void setOnStreamStatsListener(OnStreamStatsListener l) {
        this.streamStatsListener = l;
    }

    public void setOnStreamNetStatsListener(OnStreamNetStatsListener l) {
        this.streamNetStatsListener = l;
    }

    public void setOnUserRoomStatus(OnUserRoomStatus l) {
        this.userRoomStatusListener = l;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener l) {
        this.interludeMediaListener = l;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener l) {
        this.rtmpSyncListener = l;
    }

    public void setOnUserHand(OnUserHand l) {
        this.userHandListener = l;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener l) {
        this.teacherGoListener = l;
    }

    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener l) {
        this.templateTypeListener = l;
    }

    /**
     * The status is sent as a decimal string, so 1 becomes "1". Any exception, including one from
     * a null interactBean or room, is caught here and not passed to the caller.
     */
    private void sendSpeakStatus(int status) {
        try {
            publishApi.reportSpeakStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), "" + status, interactBean.getUserRole(), responseCallback);
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * 发起切麦
     */
    public void switchSpeak() {
        if (isRoomLive()) {
            if (getInteractBean().getAssistantSwitch() == 1) {
                for (final CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (user.getUserRole() == 0) {
                            // Lianmai status 3 means the user is on the mic. In that case the user
                            // steps down first, and only on success are the other role's users
                            // closed. If the user is not on the mic, stopOtherSpeakers takes over
                            // the speaking position.
                            if (user.getLianmaiStatus() == 3) { //如果老师在上麦状态
                                teacherDownSpeak(user.getUserId(), new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {
                                        //老师下麦后，对其他角色为4的用户调用 closeSpeak
                                        for (CCUser u : mRoomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId())) {
                                                if (u.getUserRole() == 4) {
                                                    // Fire-and-forget: because the callback is null, a
                                                    // failed close is not reported here.
                                                    closeSpeak(u.getUserId(), null);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {

                                    }
                                });
                            } else {
                                //非上麦状态
                                stopOtherSpeakers(user);
                            }
                        } else if (user.getUserRole() == 4) {
                            // Same flow as the role 0 branch, but the user steps down through
                            // assistantDownSpeakStatus and the users closed afterwards are role 0.
                            if (user.getLianmaiStatus() == 3) { //如果在上麦状态
                                assistantDownSpeakStatus(user.getUserId(), new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {
                                        //下麦后，对其他角色为0的用户调用 closeSpeak
                                        for (CCUser u : mRoomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId())) {
                                                if (u.getUserRole() == 0) {
                                                    closeSpeak(u.getUserId(), null);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {
                                    }
                                });
                            } else {
                                //非上麦状态
                                stopOtherSpeakers(user);
                            }
                        }
                    }
                }
            }
        }
    }

    //让其他角色为0或4的在线用户下麦，随后自己上麦
    private void stopOtherSpeakers(final CCUser user) {
        for (final CCUser user2 : mRoomContext.getOnLineUsers()) {
            if (!user2.getUserId().equals(user.getUserId())) {
                if (user2.getUserRole() == 0) {

                    teacherDownSpeak(user2.getUserId(), new CCAtlasCallBack<Void>() {

                        @Override
                        public void onSuccess(Void value) {

                            // Engine 1 configures the worker engine first and uses the aid as the
                            // stream id. Engine 2 skips that configuration and uses the stream id
                            // held by interactBean.
                            if (engineType == 1) {

                                configWorkerEngine(1);
                                // The timestamp is the client clock at request time. Because the
                                // callback is null, assistantUpdateSpeakStatus below is sent
                                // without waiting for addStream to finish.
                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), clientType, audioBitrate,
                                        System.currentTimeMillis(), null);


                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),
                                        "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                // The listener is told only after the speak status
                                                // "1" has been accepted. A failed update leaves the
                                                // listener unnotified.
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else if (engineType == 2) {

                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        clientType, audioBitrate, System.currentTimeMillis(), null);

                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1",
                                        interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else {
                                // The default engine publishes with the current audioOnly flag,
                                // and switchSpeakListener is not notified on this path.
                                publish(audioOnly, new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {

                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String desc) {

                        }
                    });
                } else if (user2.getUserRole() == 4) {
                    // Mirrors the role 0 branch above. Only the step-down call differs, and the
                    // go-up sequence is the same for each engine type.
                    assistantDownSpeakStatus(user2.getUserId(), new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void value) {

                            if (engineType == 1) {

                                configWorkerEngine(1);
                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), clientType, audioBitrate,
                                        System.currentTimeMillis(), null);


                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),
                                        "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else if (engineType == 2) {

                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        clientType, audioBitrate, System.currentTimeMillis(), null);

                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1",
                                        interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else {
                                publish(audioOnly, new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {

                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String desc) {

                        }
                    });
                }
            }
        }
    }
}
