package com.bokecc.sskt.base;
import android.os.Build;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.MediaCodecs;
import com.intel.webrtc.base.VideoCodecParameters;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.RemoteStream;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.Subscription;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();
    private CCStream localStream2;
    private CCInteractBean interactBean;
    private int clientType;
    private int audioBitrate;
    private int liveStatus;

    private List<EasyCall> pendingCalls;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    private StreamReportApi atlasApi;
    private CCStatsApi publishApi;

    private WorkerThread workerThread;

    private OnClassStatusListener classStatusListener;
    private OnMediaListener mediaListener;
    private OnChatManagerListener chatManagerListener;
    private OnStreamStatsListener streamStatsListener;

    public volatile RoomContext mRoomContext;

    private ConferenceClient conferenceClient;
    private ConferenceClient otherConferenceClient;

    private String channelName;

    private int recordStatus = 0;
    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();
    private boolean doubleSwitch = false;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();

    /**
     * Callback for stats uploads. The "result" field is read only so that a malformed reply throws
     * and is swallowed; its value is discarded, and transport failures are ignored too.
     */
    EasyCallback confirmCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable e) {
            e.toString();
        }
    };

    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, and JVM class
     * initialisation makes that thread-safe. CCInteractSDK must already hold a context at that
     * moment.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private int engineType = 0;

    /**
     * Synchronized on the client so concurrent subscribe and unsubscribe calls do not interleave.
     * A stream whose id is null returns at once, and routerCall is never invoked in that case.
     */
    private synchronized void subscribeStream(CCStream atlasStream, CCAtlasCallBack<CCStream> routerCall) {
        if (atlasStream.getStream().id() == null) {
            return;
        }
        // Captured before the asynchronous subscribe and written back in onSuccess, so the caller
        // sees the value the stream had when the request was made.
        final boolean improve = atlasStream.getHasImprove();
        SubscribeOptions subOption = null;
        SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints_min =
                SubscribeOptions.VideoSubscriptionConstraints.builder()
                        .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.H264))
                        .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8))
                        .build();
        SubscribeOptions.AudioSubscriptionConstraints audioSubscriptionConstraints =
                SubscribeOptions.AudioSubscriptionConstraints.builder()
                        .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS))
                        .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU))
                        .build();
        // Three shapes are possible: audio and video, audio only, or (when there is no audio)
        // video only.
        if (atlasStream.hasAudio()) {
            if (atlasStream.hasVideo()) {
                subOption = SubscribeOptions.builder(true, true)
                        .setVideoOption(videoSubscriptionConstraints_min)
                        .setAudioOption(audioSubscriptionConstraints)
                        .build();
            } else {
                subOption = SubscribeOptions.builder(true, false)
                        .setAudioOption(audioSubscriptionConstraints)
                        .build();
            }
        } else {
            subOption = SubscribeOptions.builder(false, true)
                    .setVideoOption(videoSubscriptionConstraints_min)
                    .setAudioOption(audioSubscriptionConstraints)
                    .build();
        }
        try {
            // doubleSwitch picks otherConferenceClient instead of conferenceClient. stoplistener
            // resets it to false, so after a class stops, subscriptions go to the primary client.
            if (doubleSwitch){
                otherConferenceClient.subscribe((RemoteStream) atlasStream.getStream(), subOption, new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(Subscription result) {
                        CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                        subScriptionBean.setSubscription(result);
                        subScriptionBean.setStream(atlasStream);
                        // Kept so unsubscribeFromConference can find this Subscription by stream
                        // id and stop it.
                        subscriptions.add(subScriptionBean);
                        // The subscribe report needs a room id, so it is skipped when the bean or
                        // its room is not yet set.
                        if (interactBean != null && interactBean.getRoom() != null) {
                            EasyCall call = atlasApi.reportSubscribe(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(),
                                    atlasStream.getStreamId(),
                                    clientType,
                                    audioBitrate,
                                    System.currentTimeMillis(),
                                    null);
                            pendingCalls.add(call);
                        }
                        atlasStream.setUserid(atlasStream.getUserid());
                        atlasStream.setHasImprove(improve);
                        notifySuccess(routerCall, atlasStream);
                        // channelName is a single shared field, so every running stats timer tags
                        // its JSON with the id of the most recently subscribed stream.
                        channelName=atlasStream.getStreamId();
                        reportStreamStats(atlasStream);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + result.id);
                    }

                    @Override
                    public void onFailure(IcsError e) {
                        notifyFailure(257, e.errorMessage, routerCall);
                        sendSpeakStatus(8001);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + e.errorMessage);
                    }
                });
            }else {
                conferenceClient.subscribe((RemoteStream) atlasStream.getStream(), subOption, new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(Subscription result) {
                        CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                        subScriptionBean.setSubscription(result);
                        subScriptionBean.setStream(atlasStream);
                        subscriptions.add(subScriptionBean);
                        if (interactBean != null && interactBean.getRoom() != null) {
                            EasyCall call = atlasApi.reportSubscribe(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(),
                                    atlasStream.getStreamId(),
                                    clientType,
                                    audioBitrate,
                                    System.currentTimeMillis(),
                                    null);
                            pendingCalls.add(call);
                        }
                        atlasStream.setUserid(atlasStream.getUserid());
                        atlasStream.setHasImprove(improve);
                        notifySuccess(routerCall, atlasStream);
                        channelName=atlasStream.getStreamId();
                        reportStreamStats(atlasStream);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + result.id);
                    }

                    @Override
                    public void onFailure(IcsError e) {
                        notifyFailure(257, e.errorMessage, routerCall);
                        sendSpeakStatus(8001);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + e.errorMessage);
                    }
                });
            }

        } catch (NullPointerException e) {
            Log.i(TAG, "subscribe: " + e.getMessage());
        }
    }

    /**
     * Polls the subscription stats every two seconds, reports stalled or black video
     * to the stats listener and uploads the collected stats in batches.
     */
    private void reportStreamStats(final CCStream remoteStream) {
        // Only streams carrying video are polled; audio-only subscriptions start no timer.
        if (remoteStream.getStream().hasVideo()) {
            try {
                // These lists and jsa are captured by one TimerTask, so stall history and pending
                // stats are kept per subscribed stream.
                final List stateIdList = new ArrayList<>();
                final List statsHistoryList = new ArrayList<>();

                final JSONArray jsa = new JSONArray();
                Timer tt = new Timer();
                // Runs on the Timer's own thread: first poll after 500 ms, then every 2000 ms. All
                // counts below assume that 2-second period.
                tt.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A stream whose id has gone null skips this poll, but the timer keeps
                        // firing.
                        if (remoteStream.getStream().id() == null) {
                            return;
                        }
                        getConnectionSubStats(remoteStream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                            @Override
                            public void onSuccess(ConnectionStatsWrapper stats) {
                                long videoPacketsSentReceivedRemote = stats.getVideoPacketsSR();
                                long audioPacketLostPercentageRemote = stats.getAudioPacketsLostSR();
                                long videoPacketsLostRemote = stats.getVideoPacketsLostSR();
                                long audioPacketsLostRemote = stats.getAudioPacketsLostSR();

                                int time = (int) (System.currentTimeMillis() / 1000L);
                                // Bytes times 8 gives bits, and dividing by 1000*2 treats the
                                // count as covering one 2-second poll. For example, 250000 bytes
                                // gives 2000000 bits, which divided by 2000 is 1000.
                                long videoBandWidthReportRemote = (stats.getVideoBytesSR()*8)/(1000*2);
                                long videoPacketLostPercentageRemote = 0;
                                // Guards the division below when neither received nor lost video
                                // packets were counted.
                                if (stats.getVideoPacketsSR() + stats.getVideoPacketsLostSR() != 0) {
                                    videoPacketLostPercentageRemote = stats.getVideoPacketsLostSR() / (stats.getVideoPacketsSR() + stats.getVideoPacketsLostSR());
                                }
                                long audioBandWidthRemote = (stats.getVideoBytesSR()*8)/(1000*2);
                                long rtpvideoRecvBytes = stats.getVideoLastBytesReceived();
                                long videoResolutionWidthRemote = stats.getFrameWidth();
                                long videoResolutionHeightRemote = stats.getFrameHeight();
                                long framesizeRemote = Math.max(0L, 0L);

                                CCPublicStream ccPublicStream = new CCPublicStream();
                                ccPublicStream.setStream(remoteStream);
                                ccPublicStream.setBandWidth((int) videoBandWidthReportRemote);
                                ccPublicStream.setDelay((int) framesizeRemote);
                                ccPublicStream.setType(1);

                                if (streamStatsListener != null) {

                                    // Video counts as arriving only when received bytes are
                                    // non-zero and at least one frame dimension is non-zero.
                                    // Otherwise the branch at the else below counts empty polls
                                    // instead.
                                    if ((rtpvideoRecvBytes != 0)
                                            && (videoResolutionWidthRemote != 0 || videoResolutionHeightRemote != 0)) {
                                        statsHistoryList.add(rtpvideoRecvBytes);
                                        if (statsHistoryList.size() > 1) {
                                            // History holds the received-byte counter per poll. A
                                            // zero difference between the last two samples means
                                            // no new video bytes arrived since the previous poll.
                                            long difference = (long) statsHistoryList.get(statsHistoryList.size() - 1) - (long) statsHistoryList.get(statsHistoryList.size() - 2);
                                            if (difference == 0) {
                                                // One sample plus up to three unchanged polls (sizes
                                                // 2 to 4) report 1002. At the fifth sample, about 8
                                                // s without progress, 1003 is reported and the
                                                // history is cleared so the count starts over.
                                                if (statsHistoryList.size() < 5) {
                                                    Log.i(TAG, "SUB叠加1002 :" + remoteStream.getStream().id() + ":" + statsHistoryList.size());
                                                    ccPublicStream.setStateId(1002);
                                                    streamStatsListener.OnStreamStats(ccPublicStream);
                                                } else {
                                                    Log.i(TAG, "SUB叠加1003: " + remoteStream.getStream().id() + ":" + statsHistoryList.size());
                                                    statsHistoryList.clear();
                                                    ccPublicStream.setStateId(1003);
                                                    // The stream's black flag makes pauseVideo run only
                                                    // on the first 1003. firstBlackStream tells the
                                                    // listener whether this report is that first one.
                                                    if (ccPublicStream.getStream().isBlackStream()) {
                                                        ccPublicStream.setFirstBlackStream(false);
                                                    } else {
                                                        ccPublicStream.getStream().setBlackStream(true);
                                                        ccPublicStream.setFirstBlackStream(true);
                                                        pauseVideo(remoteStream, null);

                                                    }
                                                    try {
                                                        // Exception kind is 1 when the user's attributeMap
                                                        // entry contains this stream id, and 2 when it does
                                                        // not or the map is empty. A user with no entry
                                                        // makes get return null; the resulting exception is
                                                        // swallowed and no kind is set.
                                                        if (attributeMap.size() > 0) {
                                                            if (remoteStream != null && remoteStream.getStream() != null) {
                                                                if (attributeMap.get(remoteStream.getUserid()).contains(remoteStream.getStream().id())) {
                                                                    ccPublicStream.setStreamException(1);
                                                                } else {
                                                                    ccPublicStream.setStreamException(2);
                                                                }
                                                            }
                                                        } else {
                                                            ccPublicStream.setStreamException(2);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    streamStatsListener.OnStreamStats(ccPublicStream);
                                                }
                                            } else {
                                                // Bytes advanced: the stall history restarts, 1001
                                                // is reported, and the user's attributeMap entry is
                                                // dropped.
                                                statsHistoryList.clear();
                                                ccPublicStream.setStateId(1001);
                                                streamStatsListener.OnStreamStats(ccPublicStream);
                                                Log.i(TAG, "SUB叠加1001:" + remoteStream.getStream().id() + ":" + statsHistoryList.size());
                                                if (attributeMap.size() > 0) {
                                                    attributeMap.remove(remoteStream.getUserid());

                                                }

                                            }

                                        }
                                    } else {
                                        // Without usable video, each poll appends a 0L placeholder
                                        // (after this check), so the history size counts empty
                                        // polls. At exactly 5 it reports 1003; otherwise it
                                        // reports 1002.
                                        if (statsHistoryList.size() == 5) {
                                            statsHistoryList.clear();
                                            ccPublicStream.setStateId(1003);
                                            if (ccPublicStream.getStream().isBlackStream()) {
                                                ccPublicStream.setFirstBlackStream(false);
                                            } else {
                                                ccPublicStream.getStream().setBlackStream(true);

                                                pauseVideo(remoteStream, null);
                                                ccPublicStream.setFirstBlackStream(true);
                                            }

                                            try {
                                                if (attributeMap.size() > 0) {
                                                    if (remoteStream != null && remoteStream.getStream() != null) {
                                                        if (attributeMap.get(remoteStream.getUserid()).contains(remoteStream.getStream().id())) {
                                                            ccPublicStream.setStreamException(1);
                                                        } else {
                                                            ccPublicStream.setStreamException(2);
                                                        }
                                                    }
                                                } else {
                                                    ccPublicStream.setStreamException(2);
                                                }
                                            } catch (Exception e) {
                                            }
                                            streamStatsListener.OnStreamStats(ccPublicStream);
                                            Log.i(TAG, "SUB1003: " + statsHistoryList.size());

                                        } else {
                                            ccPublicStream.setStateId(1002);
                                            streamStatsListener.OnStreamStats(ccPublicStream);

                                            Log.i(TAG, "SUB1002: " + statsHistoryList.size());
                                        }
                                        // Appended after the size check, so after a 1003 clears
                                        // the list the next count restarts from one entry.
                                        statsHistoryList.add(0L);
                                    }

                                }
                                // Counts every poll, whether or not a listener is set; it drives
                                // both the 1001 sampling and the upload batch.
                                stateIdList.add(1);
                                JSONObject jso = null;
                                // Any state other than 1001 is recorded on every poll. Healthy
                                // 1001 polls are recorded only when the poll count is a multiple
                                // of 15, which is once per 30 s.
                                if (ccPublicStream.getStateId() != 1001) {
                                    jso = CCStatsApi.buildStatsJson(channelName, "0", time, "0"
                                            , String.valueOf(videoBandWidthReportRemote), "0", "" + videoPacketsSentReceivedRemote,
                                            "0", "" + audioPacketLostPercentageRemote, framesizeRemote + "",
                                            audioPacketsLostRemote + "", videoPacketsLostRemote + "", rtpvideoRecvBytes + "",
                                            videoResolutionWidthRemote + "", videoResolutionHeightRemote + ""
                                            , "0", "0", "0", videoPacketLostPercentageRemote + ""
                                            , audioBandWidthRemote + "", 1002);
                                    jsa.put(jso);
                                } else {
                                    if (stateIdList.size() % 15 == 0) {
                                        jso = CCStatsApi.buildStatsJson(channelName, "0", time, "0"
                                                , String.valueOf(videoBandWidthReportRemote), "0", "" + videoPacketsSentReceivedRemote,
                                                "0", "" + audioPacketLostPercentageRemote, framesizeRemote + "",
                                                audioPacketsLostRemote + "", videoPacketsLostRemote + "", rtpvideoRecvBytes + "",
                                                videoResolutionWidthRemote + "", videoResolutionHeightRemote + ""
                                                , "0", "0", "0", videoPacketLostPercentageRemote + ""
                                                , audioBandWidthRemote + "", 1001);
                                        jsa.put(jso);
                                    }
                                }
                                try {
                                    // At 30 polls, about 60 s, the collected JSON is uploaded and
                                    // the poll count restarts. An NPE from a missing interactBean
                                    // or room is swallowed and the batch stays in jsa.
                                    if (stateIdList.size() == 30) {

                                        publishApi.uploadStats(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), SysUtils.getSystemInfo(), interactBean.getUserRole(), jsa, confirmCallback);
                                        int num = 2;
                                        // JSONArray.remove(int) exists on Android only from API 19
                                        // (KitKat). On older devices nothing is removed from jsa
                                        // here.
                                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                                            for (int i = 0; i <num ; i++) {
                                                jsa.remove(0);
                                            }
                                        }
                                        stateIdList.clear();
                                    }

                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onFailure(int i, String s) {
                            }
                        });
                    }
                }, 500, 2000);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Null is tolerated. purge after cancel drops the cancelled tasks from the timer's queue.
     */
    void cancelTimer(Timer timer) {
        if (timer != null) {

            timer.cancel();
            timer.purge();
        }
    }

    public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void> routerCall) throws StreamException {
        // Order matters: the SDK check runs first, a missing interactBean returns silently without
        // invoking routerCall, and only then is a null stream rejected with StreamException.
        checkSdkInitialized();
        if (interactBean == null) {
            return;
        }
        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }
        releaseStream(remoteStream, routerCall);
    }

    private void releaseStream(CCStream remoteStream, CCAtlasCallBack<Void> routerCall) {
        // engineType 1 mutes the remote user's audio and video rather than unsubscribing; 2 stops
        // playback by stream id. Both drop the stream and report success at once. Any other value
        // goes through the conference client.
        if (engineType == 1) {
            workerThread.getRtcEngine().muteRemoteAudioStream(remoteStream.getUserInfo(), true);
            workerThread.getRtcEngine().muteRemoteVideoStream(remoteStream.getUserInfo(), true);
            subscribedStreams.remove(remoteStream);
            notifySuccess(routerCall, null);
        } else if (engineType == 2) {
            if (remoteStream.getStreamId() != null) {
                ZGPlayHelper.sharedInstance().stopPlaying(remoteStream.getStreamId());
            }
            subscribedStreams.remove(remoteStream);
            notifySuccess(routerCall, null);
        } else {
            // StreamRemoveCallback removes the stream from subscribedStreams only on success, then
            // forwards to routerCall.
            unsubscribeFromConference(remoteStream, new StreamRemoveCallback(remoteStream, routerCall));
        }
    }

    private synchronized void unsubscribeFromConference(CCStream remoteStream, final CCAtlasCallBack<Void> routerCall) {
        // Subscriptions are matched by stream id. The unsubscribe report is sent whenever any
        // subscription exists, even if none matched this stream.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(remoteStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().stop();
                    subscriptions.remove(i);
                    Log.i(TAG, "wdh---->unsubcribe: ");
                }
            }
            EasyCall unSubCall = atlasApi.reportUnsubscribe(interactBean.getRoom().getRoomId(),
                    interactBean.getUserId(),
                    remoteStream.getStreamId(),
                    clientType,
                    audioBitrate,
                    System.currentTimeMillis(),
                    null);
            pendingCalls.add(unSubCall);
        }

        // Success is reported unconditionally, including when nothing was subscribed.
        notifySuccess(routerCall, null);
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: unsubscribe: OK");
    }

    /**
     * Wraps the caller's callback so the stream leaves subscribedStreams only after a successful
     * release. A null inner callback is allowed.
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {
        private CCAtlasCallBack<Void> callback;
        private CCStream stream;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void o) {
            subscribedStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(o);
            }
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            if (callback != null) {
                callback.onFailure(code, errorMsg);
            }
        }
    }

    @Override
    protected void chatmessagelistener(String ms) {
        if (this.chatManagerListener != null) {
            this.chatManagerListener.onChatMessage(ms);
        }
    }

    @Override
    protected void chatimagelistener(String str) {
        if (this.chatManagerListener != null) {
            this.chatManagerListener.onChatImage(str);
        }
    }

    @Override
    protected void startlivelistener(String s) {
        // Repeated start events are ignored while liveStatus is 1, so live time and listeners fire
        // once per class.
        if (liveStatus == 1) {
            return;
        }
        // Live time is stored as epoch milliseconds in string form; stoplistener overwrites it
        // with a single space.
        interactBean.setLiveTime(System.currentTimeMillis() + "");
        liveStatus = 1;
        if (engineType == 1) {
            // The join outcome is ignored; onStart fires whether or not the channel was joined.
            joinAgoraChannel(new CCAtlasCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailure(int i, final String s) {

                }
            });
        }
        if (classStatusListener != null) {
            classStatusListener.onStart();
        }
    }

    @Override
    protected void stoplistener(String s) {
        // Repeated stop events are ignored once liveStatus is 0.
        if (liveStatus == 0) {
            return;
        }
        liveStatus = 0;
        recordStatus = 0;
        doubleSwitch = false;
        if (classStatusListener != null) {
            classStatusListener.onStop();
        }
        // Only the local list is emptied here; later unsubscribes find no entries and send no
        // unsubscribe report.
        subscriptions.clear();
        if (interactBean != null) {
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);
            interactBean.setLiveTime(" ");
        }

        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
            // Audio and video permission is restored for every online user. Only the local user's
            // own capture is re-enabled, through whichever engine is active, and then reported to
            // the media listener.
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                user.getUserSetting().setAllowAudio(true);
                user.getUserSetting().setAllowVideo(true);
                if (interactBean != null && user.getUserId().equals(interactBean.getUserId())) {
                    if (engineType == 1) {
                        if (workerThread != null) {
                            workerThread.getRtcEngine().muteLocalAudioStream(false);
                            workerThread.getRtcEngine().muteLocalVideoStream(false);
                        }
                    } else if (engineType == 2) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                    } else {
                        if (localStream2 != null) {
                            localStream2.enableVideo();
                            localStream2.enableAudio();
                        }
                    }
                    if (mediaListener != null) {
                        mediaListener.onAudio(user.getUserId(), true, true);
                    }
                    if (mediaListener != null) {
                        mediaListener.onVideo(user.getUserId(), true, true);
                    }
                }
            }
        }
    }

}
