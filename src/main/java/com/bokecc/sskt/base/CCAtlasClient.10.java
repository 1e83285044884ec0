package com.bokecc.sskt.base;
import android.text.TextUtils;
import android.util.Log;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaConstraints;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes socket messages from the server to the registered listeners and controls playback of
 * remote streams through one of three engine paths chosen by engineType. A listener left null
 * means its events are parsed and then dropped without notice.
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();
    public volatile RoomContext mRoomContext;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    public OnNotifyStreamListener mClientObserver;
    private OnServerListener serverListener;
    private OnPublishMessageListener publishMessageListener;
    private OnRtmpSyncListener rtmpSyncListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnVideoControlListener videoControlListener;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;
    private OnMediaSyncListener mediaSyncListener;
    private CustomCallback customCallback;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnSwitchSpeak switchSpeakListener;
    /**
     * Maps a user id to the first stream id published for that user; filled only by
     * publishStreamEvent.
     */
    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();
    private boolean doubleSwitch = false;
    private boolean allowDraw = false;
    private boolean doubleTeacherSetUp = false;
    private ApiClient atlasApi;
    private List<EasyCall> pendingCalls;
    private LocalStream localStream;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();
    /**
     * 0 uses the subscription path, 1 the worker thread's engine, 2 ZGConfigHelper; see the play
     * and pause methods.
     */
    private int engineType = 0;
    private WorkerThread workerThread;
    private int userRole;
    private String sessionId;
    private CCInteractBean interactBean;
    public void setOnSwitchSpeak(OnSwitchSpeak listener) {
        this.switchSpeakListener = listener;
    }
    /**
     * Runs after doubleSwitch is set to true. Steps fire in a fixed order: streams with template 8
     * are offered to the observer, the doc moves to the tech room, the draw and setup flags are
     * reported, the double-teacher state is reported, then speak-down. A flag that is false
     * reports nothing.
     */
    private void onSwitchOn() {
        List<SubscribeRemoteStream> subscribeRemoteStreams = getSubscribeRemoteStreams();
        for (SubscribeRemoteStream subscribeRemoteStream : subscribeRemoteStreams) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }

        // On switch-on, the doc listener fires only when a tech room id is known; otherwise the
        // doc stays where it is.
        if (interactBean != null && interactBean.getTechRoomId() != null) {
            if (doubleTeacherDocListener != null) {
                doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
            }
        }
        if (doubleTeacherDrawListener != null) {
            // While switched on, the negated flag is reported (true becomes false). onSwitchOff
            // reports the flag itself, and neither method changes these fields.
            if (allowDraw) {
                this.doubleTeacherDrawListener.DoubleTeacherIsDraw(!allowDraw);
            }
            if (doubleTeacherSetUp) {
                this.doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(!doubleTeacherSetUp);
            }
        }

        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }

        if (doubleTeacherSpeakDownListener != null) {
            doubleTeacherSpeakDownListener.doubleTeacherSpeakDown();
        }
    }

    /**
     * Mirrors onSwitchOn: the same template-8 streams are removed instead of offered, the doc
     * returns to the room's own id, and the flags are reported without negation. No speak-down
     * notification is sent here.
     */
    private void onSwitchOff() {
        List<SubscribeRemoteStream> subscribeRemoteStreams = getSubscribeRemoteStreams();
        for (SubscribeRemoteStream subscribeRemoteStream : subscribeRemoteStreams) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamRemoved(subscribeRemoteStream);
            }
        }

        if (interactBean != null) {
            if (doubleTeacherDocListener != null) {
                doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
            }
        }

        if (doubleTeacherDrawListener != null) {
            if (allowDraw) {
                this.doubleTeacherDrawListener.DoubleTeacherIsDraw(allowDraw);
            }
            if (doubleTeacherSetUp) {
                this.doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(doubleTeacherSetUp);
            }
        }

        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }
    }

    /**
     * Both parsers read the same payload: object for fields, ParseUtil for the action name. A
     * "router" action is replaced by its "operate" field before the "video_sync" check, so an
     * operate value of "video_sync" is then resolved to its "type". Unknown routes are ignored. A
     * JSONException anywhere drops the rest of the message after printing the trace; listeners
     * already called are not undone.
     */
    @Override
    protected void routerlistener(String router) {
        JSONObject object;
        try {
            object = new JSONObject(router);
            String route = ParseUtil.parseRouterAction(router);
            if (route.equals("router")) {
                route = object.getString("operate");
            }
            if (route.equals("video_sync")) {
                route = object.getString("type");
            }

            switch (route) {
                case "rtmp_sync":
                    if (rtmpSyncListener != null) {
                        rtmpSyncListener.onRtmpSync(true);
                    }
                    break;
                case "avMedia":
                    // The id is optional: if it is missing, only a log line is written and the
                    // event is still forwarded without timeId. The type and handler fields are
                    // required; if either is missing, a JSONException drops the event.
                    JSONObject o = new JSONObject();
                    try {
                        o.put("timeId", object.getString("id"));
                    } catch (Exception e) {
                        Log.i(TAG, "routerlistener: " + e.getMessage());
                    }
                    o.put("type", object.getString("type"));
                    o.put("handler", object.getString("handler"));

                    // An absent msg and the literal string "null" are treated alike. org.json's
                    // put with a null value removes the key, so the listener sees no "msg" key at
                    // all rather than a JSON null.
                    if (!object.has("msg")) {
                        o.put("msg", null);
                    } else if (object.getString("msg").equals("null")) {
                        o.put("msg", null);
                    } else {
                        o.put("msg", object.getJSONObject("msg"));
                    }
                    if (interludeMediaListener != null) {
                        interludeMediaListener.onInterlude(o);
                    }
                    break;
                // The route string itself is passed on, so one listener can tell warm_close from
                // warm_open.
                case "warm_close":
                    if (interWramMediaListener != null) {
                        interWramMediaListener.onInterWram(route);
                    }
                    break;
                case "warm_open":
                    if (interWramMediaListener != null) {
                        interWramMediaListener.onInterWram(route);
                    }
                    break;
                // The first online user whose stream id matches receives the control, and the
                // listener is given that user's id, not the stream id. With no match, nothing is
                // reported.
                case "video_scale":
                    JSONObject video_scale = new JSONObject();
                    video_scale.put("type", object.getString("type"));
                    video_scale.put("streamid", object.getString("streamid"));
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        List<CCUser> users = mRoomContext.getOnLineUsers();
                        for (CCUser user : users) {
                            if (user.getStreamId().equals(video_scale.getString("streamid"))) {
                                if (videoControlListener != null) {
                                    videoControlListener.OnVideoControl(user.getUserId(), video_scale.getString("type"));
                                }
                                break;
                            }
                        }
                    }
                    break;
                case "send_brainstom":
                    BrainStom brainStom = ParseUtil.parseBrainStomData(router);
                    if (brainStomListener != null) {
                        brainStomListener.onStart(brainStom);
                    }
                    break;
                case "end_brainstom":
                    String brainStomId = object.getJSONObject("data").getString("id");
                    if (brainStomListener != null) {
                        brainStomListener.onStop(brainStomId);
                    }
                    break;
                case "send_vote":
                    Ballot ballot = ParseUtil.parseBallotData(router);
                    if (ballotListener != null) {
                        ballotListener.onStart(ballot);
                    }
                    break;
                case "end_vote":
                    BallotResult ballotResult = ParseUtil.parseBallotResultData(router);
                    if (ballotListener != null) {
                        ballotListener.onResult(ballotResult);
                    }
                    break;
                // Applied only while isRoomLive() is true. The first online user whose id matches
                // is flagged and their cup index is reset to 0. The listener fires only when such
                // a user exists, and at most once.
                case "cup":
                    SendReward cupReward = ParseUtil.parseRewardData(router);
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        List<CCUser> users = mRoomContext.getOnLineUsers();
                        if (isRoomLive()) {
                            for (CCUser user : users) {
                                if (user.getUserId().equals(cupReward.getUserId())) {
                                    user.setSendCup(true);
                                    user.setCupIndex(0);
                                    if (sendCupListener != null) {
                                        sendCupListener.onSendCup(cupReward);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "flower":
                    SendReward flowerReward = ParseUtil.parseRewardData(router);
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        List<CCUser> users = mRoomContext.getOnLineUsers();
                        if (isRoomLive()) {
                            for (CCUser user : users) {
                                // Flowers go only to users whose role is 0; a matching id with any
                                // other role is ignored.
                                if (user.getUserRole() == 0 && user.getUserId().equals(flowerReward.getUserId())) {
                                    user.setSendFlower(true);
                                    user.setFlowerIndex(0);
                                    if (sendFlowerListener != null) {
                                        sendFlowerListener.onSendFlower(flowerReward);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "publish_message":
                    JSONObject publishMessage = new JSONObject(object.getString("data"));
                    if (publishMessageListener != null) {
                        publishMessageListener.onPublishMessage(publishMessage);
                    }
                    break;
                case "media_sync":
                    if (mediaSyncListener != null) {
                        mediaSyncListener.OnMediaSync(object);
                    }
                    break;
                case "audio_sync":
                    if (mediaSyncListener != null) {
                        mediaSyncListener.OnMediaSync(object);
                    }
                    break;
                // Unlike cup and flower, there is no break here: every online user with a matching
                // id is updated, and the callback fires once per match.
                case "information":
                    CCCustomBean customBean = ParseUtil.parseCustomData(router);
                    if (mRoomContext != null) {
                        List<CCUser> onLineUsers = mRoomContext.getOnLineUsers();
                        for (CCUser onLineUser : onLineUsers) {
                            if (onLineUser.getUserId().equals(customBean.getUserId())) {
                                onLineUser.setCustom(customBean.getCustom());
                                if (customCallback != null) {
                                    customCallback.customStatusUpdated(customBean);
                                }
                            }
                        }
                    }
                    break;
                // The flag is set before the switch handler runs, so isDoubleTeacher receives the
                // new value.
                case "switch_on":
                    doubleSwitch = true;
                    onSwitchOn();
                    break;
                case "switch_off":
                    doubleSwitch = false;
                    onSwitchOff();
                    break;
                // streamid and userid are each optional; isNull is true for both a missing key and
                // a JSON null. A mapping is stored only when both are present, which also keeps
                // nulls out of the ConcurrentHashMap, since it rejects them. putIfAbsent keeps the
                // first stream seen for a user, and later events never overwrite it.
                case "publishStreamEvent":
                    JSONObject data = object.getJSONObject("data");
                    String streamId = null;
                    String userId = null;
                    if (!data.isNull("streamid")) {
                        streamId = data.getString("streamid");
                    }

                    if (!data.isNull("userid")) {
                        userId = data.getString("userid");
                    }

                    if (streamId != null && userId != null) {
                        this.attributeMap.putIfAbsent(userId, streamId);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConnet() {
        if (serverListener != null) {
            serverListener.onConnect();
        }
    }

    @Override
    protected void onReconnecting() {
        if (serverListener != null) {
            serverListener.onReconnecting();
        }
    }

    @Override
    protected void onReconnect() {
        if (serverListener != null) {
            serverListener.onReconnect();
        }
    }

    @Override
    protected void onDisconnect() {
        if (serverListener != null) {
            serverListener.onDisconnect(3);
        }
    }

    public void mix(CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (localStream == null) {
        }
    }

    public void unmix(CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (localStream == null) {
        }
    }

    /**
     * region is matched against remote stream ids. Only the first match sends replaceStream, and
     * that call is kept in pendingCalls. When nothing matches, the callback is never invoked. A
     * failure is reported with code 257 and the throwable's message.
     */
    public void setRegion(String region, CCAtlasCallBack<Void> ccAtlasCallBack) {
        for (SubscribeRemoteStream subscribeRemoteStream : mSubableRemoteStreams) {
            if (subscribeRemoteStream.getRemoteStream().getStreamId().equals(region)) {
                EasyCall easyCall = atlasApi.replaceStream(interactBean.getRoom().getRoomId(), sessionId, subscribeRemoteStream.getRemoteStream().getStreamId(), userRole, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall easyCall, EasyResponse resp) {
                        notifySuccess(ccAtlasCallBack, null);
                    }

                    @Override
                    public void onFailure(EasyCall easyCall, Throwable t) {
                        notifyFailure(257, t.getMessage(), ccAtlasCallBack);
                    }
                });
                pendingCalls.add(easyCall);
                break;
            }
        }
    }

    /**
     * stream must be non-null. A stream of type 0 is rejected with code 258.
     */
    public void getRegion(CCStream stream, CCAtlasCallBack<String> ccAtlasCallBack) {
        ObjectHelper.requireNonNull(stream, "stream == null");

        if (stream.getStreamType() == 0 && ccAtlasCallBack != null) {
            ccAtlasCallBack.onFailure(258, "stream type is wrong");
        }
    }

    /**
     * The url must be non-empty and start with "rtmp". The check is case-sensitive and also
     * accepts "rtmps". Otherwise code 261 is reported and the method returns.
     */
    public void addExternalOutput(String url, CCAtlasCallBack<Void> ccAtlasCallBack) {
        //判断url地址是否有效
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void updateExternalOutput(String url, CCAtlasCallBack<Void> ccAtlasCallBack) {
        //判断url地址是否有效
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void removeExternalOutput(String url, CCAtlasCallBack<Void> ccAtlasCallBack) {
        //判断url地址是否有效
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    /**
     * engineType chooses the path. For 1, the worker thread's engine is used, and only when a
     * worker thread exists. For 2, ZGConfigHelper stops audio playback for the stream id. Both
     * return without invoking the callback. The default path (0) mutes the subscription's audio
     * track.
     */
    public void pauseAudio(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().a(ccStream.getUserInfo(), true);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(ccStream.getStreamId(), false);
            return;
        }

        // Only the default path gets here: the stream must be non-null, and type 0 is rejected
        // with 258.
        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        // An empty subscription list is reported as failure code 258. Every subscription whose
        // stream id matches is muted, so the callback can fire once per match. A non-empty list
        // with no match never calls back.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * Counterpart of pauseAudio: engine 2 passes true to resume, and the default path unmutes the
     * audio track. The same checks, codes and callback rules apply.
     */
    public void playAudio(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().a(ccStream.getUserInfo(), false);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(ccStream.getStreamId(), true);
            return;
        }

        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * Same structure as pauseAudio but for video: engine 2 stops video playback, and the default
     * path mutes the VIDEO track. The same codes 258 and 257 and the same per-match callback
     * apply.
     */
    public void pauseVideo(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().b(ccStream.getUserInfo(), true);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(ccStream.getStreamId(), false);
            return;
        }

        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * Counterpart of pauseVideo: engine 2 passes true, and the default path unmutes the VIDEO
     * track. An empty subscription list reports 258.
     */
    public void playVideo(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().b(ccStream.getUserInfo(), false);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(ccStream.getStreamId(), true);
            return;
        }

        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

}
