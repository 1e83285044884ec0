package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.exception.InitializeException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.conference.Publication;
import com.intel.webrtc.conference.RemoteStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.webrtc.RTCStatsReport;

/**
 * Client for the Atlas media side. It tracks published and remote streams, sends live start and
 * stop requests through atlasApi, and sends stream add and remove events to barLeyObserver or
 * mClientObserver, depending on barLeyEnabled.
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();

    /**
     * When true, stream events go only to barLeyObserver. mClientObserver gets none, and the
     * notify and subscribable lists are not filled.
     */
    private boolean barLeyEnabled = false; // 救生衣功能是否启动
    private boolean isBreaking = false;
    private int clientType;
    private int audioBitrate;
    private Context context;

    private LocalStream localStream;
    private Publication publication;
    /**
     * Set to 1 after a startLive response and to 0 after a stopLive response. isRoomLive tests for
     * 1 only.
     */
    private int liveStatus;

    private String sessionId;
    /**
     * The copy-on-write lists let SDK callbacks add entries while other code iterates over a
     * snapshot without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;

    private String defaultRoomId; //未登录房间ID
    private CCInteractBean interactBean;
    private String videoResolution = "640x480";
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();

    private CCStatsApi publishApi;
    private ApiClient atlasApi;
    /**
     * Every request adds its call here. Entries are removed only by cancelAllRequest, not when a
     * call completes.
     */
    private List<EasyCall> pendingCalls;
    private Handler mainHandler;

    private OnAtlasServerListener atlasServerListener; // Atlas server listener
    private OnPublishStreamErrListener publishStreamErrListener;
    private OnBarLeyClientObserver barLeyObserver; // 救生衣功能回调
    public OnNotifyStreamListener mClientObserver;

    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams; //已经通知的
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams; //可以订阅的

    /**
     * 获取推流连接的统计信息
     */
    public void getConnectionPubStats(final CCAtlasCallBack<ConnectionStatsWrapper> callBack) {
        // If nothing is published, callBack is never invoked. A stats failure also never reaches
        // callBack.
        if (publication != null) {
            publication.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onSuccess(RTCStatsReport report) {
                    handleStats(report);
                }

                @Override
                public void onFailure(IcsError error) {

                }

                public void handleStats(RTCStatsReport report) {
                    // true marks publish-side stats. The subscribe variant passes false.
                    ConnectionStatsWrapper connectionStatsWrapper = new ConnectionStatsWrapper(report, true);
                    notifySuccess(callBack, connectionStatsWrapper);
                }
            });
        }
    }

    /**
     * 获取拉流连接的统计信息
     */
    public void getConnectionSubStats(CCStream stream, final CCAtlasCallBack<ConnectionStatsWrapper> callBack) {
        // Matching is by stream id. Each matching subscription triggers its own getStats call, so
        // callBack may fire more than once, or never if nothing matches.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    if (subscriptions.get(i).getSubscription() != null) {
                        subscriptions.get(i).getSubscription().getStats(new ActionCallback<RTCStatsReport>() {
                            @Override
                            public void onSuccess(RTCStatsReport report) {
                                handleStats(report);
                            }

                            @Override
                            public void onFailure(IcsError error) {

                            }

                            public void handleStats(RTCStatsReport report) {
                                ConnectionStatsWrapper connectionStatsWrapper = new ConnectionStatsWrapper(report, false);
                                notifySuccess(callBack, connectionStatsWrapper);
                            }
                        });

                    }
                }
            }
        }

    }

    /**
     * 获取直播状态
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callBack) {
        // Before a room bean exists, this returns without ever calling callBack.
        if (interactBean == null) {
            return;
        }
        EasyCall call = atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    // "started" is required, and its absence is reported as 257. "liveid" is
                    // optional and becomes an empty string when absent. Note the lower-case key
                    // here versus "liveId" in startLive.
                    JSONObject obj = ParseUtil.getJsonObj(response.string());
                    CCStartBean bean = new CCStartBean();
                    bean.setStart(obj.getBoolean("started"));
                    bean.setLiveId(obj.optString("liveid"));
                    notifySuccess(callBack, bean);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + response.string());
                } catch (Exception e) {
                    // 257 marks a response that could not be parsed; 260 marks a request failure.
                    notifyFailure(257, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callBack);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + e.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * 开始直播
     */
    public void startLive(int i, final CCAtlasCallBack<Void> callBack) {
        // interactBean is dereferenced before any null check, so it must be set before this call.
        // The later null checks inside the callback do not cover this line.
        EasyCall call = atlasApi.startLive(interactBean.getRoom().getRoomId(), sessionId, 1, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String info = response.string();
                try {
                    // liveStatus becomes 1 before parsing. It stays 1 even when parsing fails and
                    // 260 is reported.
                    liveStatus = 1;
                    JSONObject jsonObj = ParseUtil.getJsonObj(info);

                    if (interactBean != null) {
                        // The previous liveId is kept when the response has no liveId or a null
                        // one.
                        if (!jsonObj.isNull("liveId")) {
                            interactBean.setLiveId(jsonObj.optString("liveId"));
                        }
                    }

                    if (interactBean != null) {
                        interactBean.setLiveId(interactBean.getLiveId());
                    }

                    // isBreaking stays true while live. stopLive sets it back to false.
                    isBreaking = true;
                    notifySuccess(callBack, null);

                    // Only the presenter and assistant roles report publish info. getUserRole must
                    // be non-null here.
                    if (interactBean != null && (interactBean.getUserRole().equals("presenter") || interactBean.getUserRole().equals("assistant"))) {
                        publishApi.reportPublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), interactBean.getIsp(), videoResolution, interactBean.getPresenterBitrate() + "", SysUtils.getSystemInfo(),
                                interactBean.getChatURL(), true, SysUtils.checkAudioPermission(context), interactBean.getLiveToken(), SysUtils.getVerName(context), interactBean.getUserRole(), ackCallback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callBack);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " + e.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * The ack response is parsed and then discarded, and failures are swallowed. Its outcome never
     * reaches any caller.
     */
    EasyCallback ackCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            String info = null;
            try {
                info = response.string();
                JSONObject jsonObj = ParseUtil.getJsonObj(info);
                String result = jsonObj.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable e) {
            e.toString();
        }
    };

    /**
     * 停止直播
     */
    public void stopLive(final CCAtlasCallBack<Void> callBack) {
        // Like startLive, this requires interactBean to be set before the call.
        EasyCall call = atlasApi.stopLive(interactBean.getRoom().getRoomId(), sessionId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String info = response.string();
                try {
                    // liveStatus is reset before parsing, so it reads 0 even if the response
                    // cannot be parsed.
                    liveStatus = 0;
                    JSONObject jsonObject = ParseUtil.getJsonObj(info);
                    isBreaking = false;
                    notifySuccess(callBack, null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callBack);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " + e.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * Only calls that have already executed are cancelled. The list is emptied either way.
     */
    public void cancelAllRequest() {
        for (EasyCall call : pendingCalls) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        pendingCalls.clear();
    }

    /**
     * Requires mainHandler to be set. The runnable runs later on the handler's thread, not inline.
     */
    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void setOnAtlasServerListener(OnAtlasServerListener listener) {
        this.atlasServerListener = listener;
    }

    public void setOnPublishStreamErrListener(OnPublishStreamErrListener publishStreamErrListener) {
        this.publishStreamErrListener = publishStreamErrListener;
    }

    /**
     * 设置救生圈功能回调接口
     */
    public void setOnBarLeyClientObserver(OnBarLeyClientObserver observer) {
        this.barLeyObserver = observer;
    }

    /**
     * 监听RemoteStream是否关闭，关闭时回调给外部
     */
    private void addStreamEndObserver(final com.intel.webrtc.base.RemoteStream remoteStream) {
        remoteStream.addObserver(new com.intel.webrtc.base.RemoteStream.StreamObserver() {
            @Override
            public void onEnded() {
                // Streams without attributes are skipped entirely: no log entry, no removal record
                // and no notification.
                if (remoteStream.getAttributes() == null) return;
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamRemoved: " + remoteStream.id());
                CCStream ccStream = new CCStream();
                ccStream.setUserid(remoteStream.getAttributes().get("userid"));
                ccStream.setStream(remoteStream);
                // Streams must carry a "userid" attribute. A null userid throws here. The stream
                // counts as local only while this client has a local stream and the ids match.
                ccStream.setRemoteIsLocal(localStream != null && ccStream.getUserid().equals(interactBean.getUserId()));
                ccStream.setAttributes(remoteStream.getAttributes());
                if (remoteStream.getStreamSourceInfo().videoSourceInfo != null) {
                    // Screen-cast streams are forced to video-only, and only their removal is
                    // reported to the server. Camera stream removals are not reported.
                    if (remoteStream.getStreamSourceInfo().videoSourceInfo.type.equals("screen-cast")) {
                        ccStream.setHasVideo(true);
                        ccStream.setHasAudio(false);
                        ccStream.setScreenStream(true);
                        ccStream.setHasImprove(false);
                        atlasApi.removeStreamWithSource(interactBean.getRoom().getRoomId(), ccStream.getUserid(), ccStream.getStreamId(), clientType, audioBitrate, System.currentTimeMillis(), null);

                    } else {
                        // Boolean.valueOf is true only for "true" in any letter case. For example,
                        // "TRUE" gives true, while "1" or a missing key gives false.
                        boolean hasVideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                        boolean hasAudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                        ccStream.setHasVideo(hasVideo);
                        ccStream.setHasAudio(hasAudio);
                        ccStream.setScreenStream(false);
                        try {
                            boolean hasImprove = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                            ccStream.setHasImprove(hasImprove);
                        } catch (Exception e) {
                        }
                        try {
                            String userName = remoteStream.getAttributes().get("name");
                            ccStream.setUserName(userName);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    boolean hasVideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                    boolean hasAudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                    ccStream.setHasVideo(hasVideo);
                    ccStream.setHasAudio(hasAudio);
                    ccStream.setScreenStream(false);
                    try {
                        boolean hasImprove = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                        ccStream.setHasImprove(hasImprove);
                    } catch (Exception e) {
                    }
                    try {
                        String userName = remoteStream.getAttributes().get("name");
                        ccStream.setUserName(userName);
                    } catch (Exception e) {
                    }
                }

                // removedStreams is only added to here. Entries are never cleared in this class.
                removedStreams.add(ccStream);
                // The routing matches bindStreamObserver. Only one of the two observers ever hears
                // about a removal.
                if (barLeyEnabled) {
                    if (null != barLeyObserver) {
                        barLeyObserver.onStreamRemoved(ccStream);
                    }
                } else {
                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                    subscribeRemoteStream.setRemoteStream(ccStream);
                    if (mClientObserver != null) {
                        mClientObserver.onStreamRemoved(subscribeRemoteStream);
                    }
                }
            }

            @Override
            public void onUpdated() {

            }
        });
    }

    private void bindStreamObserver(RemoteStream remoteStream) {
        Log.i(TAG, "getSubscribeRemoteStreams: ");

        // The cast assumes every conference RemoteStream passed in is also a base RemoteStream.
        // Otherwise ClassCastException is thrown.
        final com.intel.webrtc.base.RemoteStream bRemoteStream = (com.intel.webrtc.base.RemoteStream) remoteStream;

        // The end observer is registered before the attribute check. A stream without attributes
        // is never listed, and its end event is ignored as well.
        addStreamEndObserver(bRemoteStream);
        if (bRemoteStream.getAttributes() == null) return;
        CCStream ccStream = new CCStream();
        String template = bRemoteStream.getAttributes().get("template");
        if (template != null) {
            // The "template" attribute must be numeric. Otherwise parseInt throws
            // NumberFormatException out of this method, and the stream is never listed or
            // announced.
            ccStream.setTemplate(Integer.parseInt(template));
        }
        ccStream.setUserid(bRemoteStream.getAttributes().get("userid"));
        ccStream.setStream(bRemoteStream);
        ccStream.setRemoteIsLocal(localStream != null && ccStream.getUserid().equals(interactBean.getUserId()));
        ccStream.setAttributes(bRemoteStream.getAttributes());
        if (remoteStream.getStreamSourceInfo().videoSourceInfo != null) {
            // Screen-cast streams return early, so they never reach the template 8 step. The entry
            // announced for them has userId "isScreen", role 1 and both allows set to true,
            // whatever the attributes say.
            if (remoteStream.getStreamSourceInfo().videoSourceInfo.type.equals("screen-cast")) {
                LogUtil.i(TAG, "current RemoteStream is screen stream [ " + ccStream.getStreamId() + " ]");
                ccStream.setHasVideo(true);
                ccStream.setHasAudio(false);
                ccStream.setScreenStream(true);
                ccStream.setHasImprove(false);
                mAllRemoteStreams.add(ccStream);
                remoteStreams.add(ccStream);
                if (barLeyEnabled) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamAdded(ccStream);
                    }
                } else {
                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                    subscribeRemoteStream.setRemoteStream(ccStream);
                    subscribeRemoteStream.setUserRole(1);
                    subscribeRemoteStream.setUserId("isScreen");
                    String unSubString = "共享桌面";
                    subscribeRemoteStream.setUserName(unSubString);
                    subscribeRemoteStream.setAllowVideo(true);
                    subscribeRemoteStream.setAllowAudio(true);
                    mNotifyRemoteStreams.add(subscribeRemoteStream);
                    mSubableRemoteStreams.add(subscribeRemoteStream);
                    if (null != mClientObserver) {
                        LogUtil.i(TAG, "notify from atlas");
                        mClientObserver.onStreamAllowSub(subscribeRemoteStream);
                    }
                }
                return;
            }
            boolean hasVideo = Boolean.valueOf(bRemoteStream.getAttributes().get("video"));
            boolean hasAudio = Boolean.valueOf(bRemoteStream.getAttributes().get("audio"));
            ccStream.setHasVideo(hasVideo);
            ccStream.setHasAudio(hasAudio);
            ccStream.setScreenStream(false);
            try {
                boolean hasImprove = Boolean.valueOf(bRemoteStream.getAttributes().get("improve"));
                ccStream.setHasImprove(hasImprove);
            } catch (Exception e) {
            }
            try {
                String userName = bRemoteStream.getAttributes().get("name");
                ccStream.setUserName(userName);
            } catch (Exception e) {
            }
        } else {
            boolean hasVideo = Boolean.valueOf(bRemoteStream.getAttributes().get("video"));
            boolean hasAudio = Boolean.valueOf(bRemoteStream.getAttributes().get("audio"));
            ccStream.setHasVideo(hasVideo);
            ccStream.setHasAudio(hasAudio);
            ccStream.setScreenStream(false);
            try {
                boolean hasImprove = Boolean.valueOf(bRemoteStream.getAttributes().get("improve"));
                ccStream.setHasImprove(hasImprove);
            } catch (Exception e) {
            }
            try {
                String userName = bRemoteStream.getAttributes().get("name");
                ccStream.setUserName(userName);
            } catch (Exception e) {
            }
        }
        // There is no duplicate check. Binding the same stream twice lists it twice and announces
        // it twice.
        mAllRemoteStreams.add(ccStream);
        remoteStreams.add(ccStream);
        if (barLeyEnabled) {
            if (barLeyObserver != null) {
                barLeyObserver.onStreamAdded(ccStream);
            }
        } else {
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(ccStream);
            mNotifyRemoteStreams.add(subscribeRemoteStream);
            mSubableRemoteStreams.add(subscribeRemoteStream);
            if (mClientObserver != null) {
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
        // Template 8 adds a second subscribable entry for the same stream, with role 0. It goes
        // into mSubableRemoteStreams but not mNotifyRemoteStreams, and it is announced even when
        // barLeyEnabled is true. The user name comes from the "name" attribute only when improve
        // is true; otherwise a fixed label is used.
        if (ccStream.getTemplate() == 8) {
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(ccStream);
            subscribeRemoteStream.setUserRole(0);
            subscribeRemoteStream.setUserId(ccStream.getUserid());
            if (subscribeRemoteStream.getRemoteStream().getHasImprove()) {
                subscribeRemoteStream.setUserName(ccStream.getUserName());
            } else {
                subscribeRemoteStream.setUserName("主讲师");
            }
            subscribeRemoteStream.setAllowVideo(ccStream.hasVideo());
            subscribeRemoteStream.setAllowAudio(ccStream.hasVideo());
            mSubableRemoteStreams.add(subscribeRemoteStream);
            if (null != mClientObserver) {
                LogUtil.i(TAG, "wdh------>notify from other atlas");
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
    }

    /**
     * 检查SDK是否初始化
     */
    private void checkSdkInitialized() {
        // A missing SDK instance only prints a stack trace. Nothing is thrown to the caller, and
        // execution continues.
        boolean isSDKInitialized = CCInteractSDK.getInstance() != null;
        if (!isSDKInitialized) {
            InitializeException initializeException = null;
            try {
                initializeException = new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
                throw initializeException;
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取直播状态
     */
    public boolean isRoomLive() {
        return liveStatus == 1;
    }

    /**
     * 获取本地流id
     */
    public String getLocalStreamId() {
        // Returns an empty string when nothing is published, never null.
        return publication == null ? "" : publication.id();
    }

    /**
     * 获取互动的进程内bean
     */
    public CCInteractBean getInteractBean() {
        checkSdkInitialized();
        // Before joining a room this returns a fresh empty bean, so callers cannot detect the
        // missing room by checking for null.
        return null == interactBean ? new CCInteractBean() : interactBean;
    }

    /**
     * 若在房间内则获得房间内UserId 未在房间内返回sessionId
     *
     * @return userId
     */
    public String getUserIdInPusher() {
        checkSdkInitialized();
        if (null == interactBean) {
            // With no room bean, the session id stands in for the user id. The same fallback
            // applies to teacherFollowUserID.
            return sessionId;
        } else {
            return interactBean.getUserId();
        }
    }

    /**
     * 若在房间内获得followID，未进房间返回sessionId
     *
     * @return followId
     */
    public String teacherFollowUserID() {
        checkSdkInitialized();
        if (null == interactBean) {
            return sessionId;
        } else {
            return interactBean.getFollowId();
        }
    }

    /**
     * 获得房间ID
     *
     * @return roomId
     */
    public String getRoomId() {
        checkSdkInitialized();
        if (interactBean != null) {
            // interactBean.getRoom() must be non-null once the bean is set.
            return interactBean.getRoom().getRoomId();
        } else {
            return defaultRoomId;
        }
    }


}
