package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCPublicNetInfo;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.conference.Publication;
import com.zego.zegoliveroom.a.j;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {

    private static final String TAG = CCAtlasClient.class.getSimpleName();

    private int errorCount2 = 0;
    private Context context;
    private boolean audioBlocked = false;

    private CCStatsApi publishApi;
    private List<EasyCall> pendingCalls;

    private CCInteractBean interactBean;
    private ApiClient atlasApi;
    /**
     * This is the number of consecutive stalled samples that ends stats collection with state
     * 1003.
     */
    private int maxRetries = 5;
    AcquisitionDB acquisitionDB = null;
    //流稳定性的回调接口
    private OnStreamStatsListener streamStatsListener;
    //码率相关的回调接口
    private OnStreamNetStatsListener streamNetStatsListener;
    private LocalStream localStream;
    //发布
    private Publication publication;
    private int liveStatus;
    private int userRole;

    private boolean isHost = false;
    /**
     * Keys are user info on engine 1 and stream ids on engine 2.
     */
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    //订阅List集合
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;

    //ZG 回调Map
    private final HashMap<Object, CCAtlasCallBack> callbackMap = new HashMap<>();
    private String channelName;
    private boolean isLeaving = false;
    private int engineType = 0;

    /**
     * Upload replies are only parsed for a result field. Parse errors and failures are ignored.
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

    private final class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
        }
    }

    /**
     * 单例持有者
     */
    private static class InstanceHolder {
        //单例
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private WorkerThread workerThread;
    private TimerTask statsTimerTask;
    private int clientType;
    private int audioBitrate;
    private Timer timer = new Timer();
    private void startPublishStats(final CCStream publishedStream) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                // The live id is stored first, because the minute upload reads it from
                // interactBean.
                interactBean.setLiveId(bean.getLiveId());
                // Stats are only collected while the local stream carries video. Without video no
                // timer is scheduled.
                if (localStream != null && localStream.hasVideo()) {
                    try {
                        final List<Long> frameBytesList = new ArrayList<>();
                        final List<Integer> durationList = new ArrayList<>();
                        final JSONArray list = new JSONArray();
                        statsTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                getConnectionPubStats(new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                    @Override
                                    public void onSuccess(ConnectionStatsWrapper stats) {
                                        // Only the size of this list is used, as a tick counter.
                                        durationList.add(1);
                                        long now = System.currentTimeMillis();
                                        // Seconds since the epoch, narrowed to int for the stats
                                        // record.
                                        int time = (int) (now / 1000);
                                        long videoPacketsSR = stats.getVideoPacketsSR();
                                        long audioPacketsSR = stats.getAudioPacketsSR();
                                        long videoPacketsLost = stats.getVideoLastPacketsLostReceived();
                                        stats.getAudioLastPacketsLostReceived().longValue();
                                        long videoLostRate = 0;
                                        if ((stats.getVideoPacketsLostSR() + stats.getVideoPacketsSR()) != 0) {
                                            videoLostRate = stats.getVideoPacketsLostSR() / (stats.getVideoPacketsLostSR() + stats.getVideoPacketsSR());
                                        }
                                        // Bytes are turned into bits and divided by 2000, matching
                                        // the 2000 ms timer period. For example, 250000 bytes
                                        // gives 1000, which is reported as bandwidth.
                                        long videoSSR = stats.getVideoBytesSR() * 8 / 2000;
                                        long frameBytes = stats.getVideoLastBytesSent();
                                        long frameRate = stats.getFrameWidth();
                                        long height = stats.getFrameHeight();
                                        CCPublicNetInfo info = new CCPublicNetInfo();
                                        info.setDelay(0);
                                        info.setPacketLost((int) videoPacketsLost);
                                        // 调用码率回调
                                        if (streamNetStatsListener != null) {
                                            streamNetStatsListener.OnStreamNetStats(info);
                                        }
                                        final CCPublicStream publicStream = new CCPublicStream();
                                        publicStream.setStream(publishedStream);
                                        publicStream.setDelay(0);
                                        publicStream.setBandWidth((int) videoSSR);
                                        publicStream.setType(0);
                                        // 调用流稳定性回调
                                        if (streamStatsListener != null) {
                                            // A tick counts as stalled when no bytes were sent, or
                                            // when both frame width and height are zero. Each
                                            // stall appends 0, so the list size is the run of
                                            // consecutive bad ticks. From the third entry on,
                                            // every stall also sends the exception event.
                                            if (frameBytes == 0 || (frameRate == 0 && height == 0)) {
                                                // 连续接收到3次的frameBytes累计不变上报卡顿
                                                if (frameBytesList.size() >= 3) {
                                                    sendPublishStreamExceptionEvent();
                                                }

                                                // Once the run reaches maxRetries (5), the list is
                                                // reset, 1003 is reported and the shared timer is
                                                // cancelled, so no further ticks run after this.
                                                if (frameBytesList.size() == maxRetries) {//第5次error以后
                                                    frameBytesList.clear();
                                                    publicStream.setStateId(1003);//error
                                                    streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                    Log.i(TAG, "PUB1003: " + frameBytesList.size());
                                                    cancelTimer(timer);
                                                } else {//1-4次error时
                                                    publicStream.setStateId(1002);
                                                    streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                    Log.i(TAG, "PUB1002: " + frameBytesList.size());
                                                }
                                                frameBytesList.add(0L);
                                            } else {
                                                frameBytesList.add(frameBytes);
                                                if (frameBytesList.size() > 1) {
                                                    // The byte counter is compared with the previous
                                                    // tick. An unchanged value is treated like a stall,
                                                    // with the same 3-sample event threshold and
                                                    // maxRetries cutoff.
                                                    if (frameBytesList.get(frameBytesList.size() - 1) - frameBytesList.get(frameBytesList.size() - 2) == 0) {
                                                        if (frameBytesList.size() >= 3) {
                                                            sendPublishStreamExceptionEvent();
                                                        }
                                                        if (frameBytesList.size() < maxRetries) {//前4次
                                                            publicStream.setStateId(1002);
                                                            streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                            Log.i(TAG, "PUB1002: " + frameBytesList.size());
                                                        } else {
                                                            frameBytesList.clear();
                                                            publicStream.setStateId(1003);
                                                            streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                            Log.i(TAG, "PUB1003: " + frameBytesList.size());
                                                            cancelTimer(timer);
                                                        }
                                                    } else {
                                                        // Any change in sent bytes ends the stall run. The
                                                        // list is reset so counting starts again from zero.
                                                        frameBytesList.clear();
                                                        if (streamStatsListener != null) {
                                                            publicStream.setStateId(1001);
                                                            streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                            Log.i(TAG, "PUB1001: " + frameBytesList.size());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Healthy (1001) samples are stored only on every 15th
                                        // tick (30 s at 2 s per tick). Every other state is stored
                                        // on each tick.
                                        if (publicStream.getStateId() == 1001) {
                                            if (durationList.size() % 15 == 0) {// 30s上传一次
                                                JSONObject fluency = CCStatsApi.buildStatsJson(channelName, "1", time, 200 + "", "0", videoPacketsSR + "", "0", audioPacketsSR + "", "0", "0", "0", "0", "0", "0", "0", frameBytes + "", frameRate + "", height + "", videoLostRate + "", videoSSR + "", 1001);
                                                list.put(fluency);
                                            }
                                        } else {
                                            JSONObject fluency = CCStatsApi.buildStatsJson(channelName, "1", time, 200 + "", "0", videoPacketsSR + "", "0", audioPacketsSR + "", "0", "0", "0", "0", "0", "0", "0", frameBytes + "", frameRate + "", height + "", videoLostRate + "", videoSSR + "", 1002);
                                            list.put(fluency);
                                        }

                                        // Thirty ticks at 2 s each is one minute. Only
                                        // durationList is reset; list keeps its entries except the
                                        // two removed below.
                                        if (durationList.size() == 30) {// 1min上传一次
                                            publishApi.uploadStats(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), SysUtils.getSystemInfo(), interactBean.getUserRole(), list, confirmCallback);
                                            for (int i = 0; i < 2; i++) {
                                                // JSONArray.remove exists only from API 19, so on
                                                // older devices nothing is removed here.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    list.remove(0);
                                                }
                                            }
                                            durationList.clear();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        };
                        // The first tick runs after 500 ms and then every 2000 ms. The 15- and
                        // 30-tick counts above depend on this period.
                        timer.schedule(statsTimerTask, 500, 2000);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 取消直播
     *
     */

    public void unpublish(final CCAtlasCallBack<Void> callback) {
        checkSdkInitialized();

        if (interactBean == null) {
            return;
        }

        if (userRole == 0) {
            errorCount2 = 2;
            if (liveStatus == 0) {
                // With a null callback doUnpublish is never called, so nothing is unpublished.
                if (callback != null) {
                    Log.i(TAG, "wdh---->unpublish: ");
                    doUnpublish(callback);
                }
                return;
            }
            stopLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) {
                        // This is set true before doUnpublish because the default-engine path
                        // there fails with 262 when audioBlocked is false.
                        audioBlocked = true;
                        Log.i(TAG, "wdh--->stop-->onSuccess: ");
                        doUnpublish(callback);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Even when stopping the live fails, this role leaves the channel and reports
                    // success to the caller.
                    if (callback != null) {
                        Log.i(TAG, "wdh---->stop--->onFailure: ");
                        if (workerThread != null) {
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                        }
                        audioBlocked = false;
                        notifySuccess(callback, null);
                    }
                }
            });
        } else if (userRole == 4) {

            errorCount2 = 2;
            // For role 4 the live is stopped first only when the room is live. If stopping fails,
            // success is still reported without unpublishing.
            if (!isRoomLive()) {
                if (callback != null) {
                    doUnpublish(callback);
                }
                return;
            }
            stopLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) {
                        doUnpublish(callback);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        notifySuccess(callback, null);
                    }
                }
            });
        } else {
            if (callback != null) {
                doUnpublish(callback);
            }
        }
    }

    public synchronized void switchSpeakUnpublish(CCAtlasCallBack<Void> callback) {
        configWorkerEngine(2);
        audioBlocked = false;
        // Success is reported without waiting for removeStream, whose callback is null.
        atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
        Log.i(TAG, "wdh------>unAtlasPublish: OK");
        notifySuccess(callback, null);
    }

    public synchronized void StreamExceptionpublish(){
        // Republishing after a stream exception happens only while the room is live.
        if (!isRoomLive()) {
            return;
        }
        publishCameraStream((CCAtlasCallBack<Void>) null);
    }

    public synchronized void StreamExceptionUnpublish(CCAtlasCallBack<Void> callback){
        // Nothing happens, and the callback is not called, when the room is not live.
        if (!isRoomLive()) {
            return;
        }
        doUnpublish(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void videoPublication) {
                if (callback != null){
                    callback.onSuccess(null);
                }
                Log.i(TAG, "wdh---->onSuccess: StreamExceptionUnpublish");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.i(TAG, "wdh---->onFailure: StreamExceptionUnpublish");
            }

        });
    }

    /**
     * The engine type is read once, so all branches see the same value.
     */
    private synchronized void doUnpublish(final CCAtlasCallBack<Void> callback){
        int engineType = this.engineType;

        // Each engine removes the stream under a different id: the aid for engine 1, the Zego
        // stream id for engine 2, and the local stream id otherwise.
        if (engineType == 1){
            // Roles 0 and 4 leave the channel, while other roles only reconfigure the engine.
            if (userRole != 0 && userRole != 4){
                configWorkerEngine(2);
            }else {
                workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
            }

            audioBlocked = false;
            atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                    String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
            notifySuccess(callback, null);
            return;
        }
        if (engineType == 2){
            if (userRole != 0 && userRole != 4){
                ZGPublishHelper.sharedInstance().stopPreviewView();
            }
            ZGPublishHelper.sharedInstance().stopPublishing();
            audioBlocked = false;
            atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                    interactBean.getZegoStreamId(), clientType, audioBitrate, System.currentTimeMillis(), null);
            Log.i(TAG, "wdh------>unZego-unAtlasPublish: OK");
            notifySuccess(callback, null);
            return;
        }
        // On the default engine a missing local stream returns silently, with no callback.
        if (localStream == null) {
            return;
        }
        if (!audioBlocked) {
            if (callback != null) {
                callback.onFailure(262, "No stream has been published yet");
            }
            return;
        }
        if (userRole == 0 || userRole == 4) {
            errorCount2 = 3;
        }
        audioBlocked = false;
        if (publication != null) {
            publication.stop();
        }
        if (acquisitionDB != null) {
            acquisitionDB.setGetVoiceRun(false);
        }

        // The call is kept in pendingCalls. Success is reported right away, without waiting for
        // the server reply.
        EasyCall call = atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                    localStream.id(), clientType, audioBitrate, System.currentTimeMillis(), null);
        pendingCalls.add(call);
        notifySuccess(callback, null);
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                              "[" + getTime(System.currentTimeMillis()) + "]: unpublish: OK");
    }


    /**
     * 远端流
     */
    public synchronized void SubscribeStream(final CCStream stream, final CCAtlasCallBack<CCStream> callback) throws StreamException {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " SubscribeStream_CCInteractSDK:"+ CCInteractSDK.getInstance());
        checkSdkInitialized();
        if (interactBean == null) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " SubscribeStream_mInteractBean:  "+interactBean);
            return;
        }
        if (stream == null) {
            throw new StreamException("remoteStream is null");
        }

        // contains uses equals on CCStream, so a stream equal to one already subscribed or removed
        // is rejected.
        if (subscribedStreams.contains(stream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }
        if (removedStreams.contains(stream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        subscribeStreamInternal(stream, callback);
    }

    private void subscribeStreamInternal(final CCStream stream, final CCAtlasCallBack<CCStream> callback) {
        int engineType = this.engineType;

        if (engineType == 1) {//声网
            // This engine branch never adds the stream to subscribedStreams, so the duplicate
            // check in SubscribeStream does not cover it.
            workerThread.getRtcEngine().b(stream.getUserInfo(), false);
            workerThread.getRtcEngine().a(stream.getUserInfo(), false);

            SurfaceView surfaceView = io.agora.rtc.c_2.a(context);
            // For this engine, views are keyed by user info. The Zego branch keys them by stream
            // id.
            this.surfaceViews.put(stream.getUserInfo(), surfaceView);

            // Hosts and screen streams use mode 2, all other remote streams use mode 1.
            if(this.isHost) {
                this.getWorkerThread().getRtcEngine().b(new io.agora.rtc.video.b_2(surfaceView, 2, stream.getUserInfo()));
            } else if(stream.isScreenStream()) {
                this.getWorkerThread().getRtcEngine().b(new io.agora.rtc.video.b_2(surfaceView, 2, stream.getUserInfo()));
            } else {
                this.getWorkerThread().getRtcEngine().b(new io.agora.rtc.video.b_2(surfaceView, 1, stream.getUserInfo()));
            }
            stream.setSurfaceView(surfaceView);
            this.notifySuccess(callback, stream);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " 声网subscribe:  "+"订阅流id："+stream.getUserInfo());
        }else if(engineType ==2) {
            SurfaceView surfaceV = CreateZegoView(context);
            surfaceViews.put(stream.getStreamId(), surfaceV);
            stream.setSurfaceView(surfaceV);
            // The stream is recorded before playback starts, so the player callback can find it by
            // stream id.
            subscribedStreams.add(stream);//订阅List集合
            callbackMap.put(stream.getStreamId(), callback);

            // The player callback is installed only once (isLeaving stays true afterwards), so it
            // keeps the callback of the first stream subscribed this way. A playback failure on
            // any later stream is reported to that first caller, not to the caller of that stream.
            if (!isLeaving) {
                isLeaving = true;
                ZGPlayHelper.sharedInstance().setPlayerCallback(new j() {
                    @Override
                    public void onPlayStateUpdate(int errorCode, String streamId) {
                        if (errorCode == 0) {
                            for (CCStream remote : subscribedStreams) {
                                if (remote.getStreamId().equals(streamId)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " setPlayerCallback拉流成功: " + " " + errorCode + "订阅流id：" + streamId+"-remote.getSurfaceView()："+remote.getSurfaceView() + "updatePlayView宽：" + "  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }
                        } else {
                            notifyFailure(257, "拉流失败", callback);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " setPlayerCallback拉流失败: " + " " + errorCode + "订阅流id：" + streamId);
                        }
                    }
                    @Override
                    public void onPlayQualityUpdate(String streamId, com.zego.zegoliveroom.c.c_2 quality) {

                    }
                    @Override
                    public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

                    }
                    @Override
                    public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

                    }
                    @Override
                    public void onVideoSizeChangedTo(String streamId, int width, int height) {
                        // Size updates with zero width are ignored, so the view mode is only set
                        // once real frames arrive.
                        if (width != 0 ) {
                            if (isHost) {
                                ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamId);
                            }else {
                                // The stream id must contain at least one "-", or indexing [1]
                                // throws. When the second segment contains "1" the view mode is 0,
                                // otherwise it is 1.
                                String sb = streamId.split("-")[1];
                                if (sb.contains("1")) {
                                    ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamId);
                                } else {
                                    ZGConfigHelper.sharedInstance().setPlayViewMode(1, streamId);
                                }
                            }

                            for (CCStream remote : subscribedStreams) {
                                if (remote.getStreamId().equals(streamId)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " onVideoSizeChangedTo拉流成功: " + " " + width + "订阅流id：" + streamId+"-CallBack_id："+ String.valueOf(callback) + "updatePlayView宽：" + "  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }
                        }
                    }
                });
            }
            boolean startPlaying = ZGPlayHelper.sharedInstance().startPlaying(stream.getStreamId(), surfaceV);
            // Success is reported only when startPlaying returns true. On false the callback gets
            // nothing, yet the stream stays in subscribedStreams and callbackMap, so subscribing
            // to it again throws.
            if (startPlaying){
                notifySuccess(callback,stream);
            }
           CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " startPlaying:  "+startPlaying+"surfaceV:"+surfaceV);
        } else {
            // Other engines subscribe through the shared path, with the callback wrapped.
            subscribeStream(stream, new SubscribeCallback(callback));
        }
    }
}
