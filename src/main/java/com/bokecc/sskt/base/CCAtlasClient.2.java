package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinChannelCallBack;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnLeaveChannelCallBack;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.config.LocalStreamConfig;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.AGEventHandler;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyUtils;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.ContextInitialization;
import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.webrtc.EglBase;

/**
 * 视频操作类
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK
                .getInstance().getContext());
    }
    private boolean barLeyEnabled = false;
    private boolean handlingAudio = false;
    private int clientType;
    private int audioBitrate;
    private boolean frontCamera = true;
    private int fps = 15;
    private int resolution = 1;

    private HashMap<String, Boolean> publishAvConfig = new HashMap<>();
    private int userRole;
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();

    private Context context;

    private SharedPreferences preferences;
    private EglBase eglBase;
    private OnBarLeyClientObserver barLeyObserver;
    private IcsVideoCapturer videoCapturer;
    private LocalStream localStream;
    private CCStream localStream2;
    private ConferenceClient conferenceClient;
    private ServerConferenceObserver conferenceObserver;
    private ConferenceClient otherConferenceClient;
    private BasicConferenceObserver otherConferenceObserver;

    private MqttMessageHandler mqttCallback;
    private Handler mainHandler;
    private ApiClient atlasApi;
    private CCStatsApi publishApi;
    private List<EasyCall> pendingCalls;
    private ArrayList<String> gagList;

    private CCInteractBean interactBean;
    private MessageHandler mainThreadHandler;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    private CopyOnWriteArrayList<CCStream> remoteStreams;
    public OnNotifyStreamListener mClientObserver;
    private OnMediaListener mediaListener;
    private OnLeaveChannelCallBack leaveChannelCallBack;

    private WorkerThread workerThread;
    private OnAGEListener ageListener;

    private CCJoinChannelCallBack joinChannelCallBack;
    private OnServerListener serverListener;

    public volatile RoomContext mRoomContext;

    private CCAtlasClient(Context context) {
        try {
            this.context = context;
            preferences = context.getSharedPreferences("cc_video_client", Context.MODE_PRIVATE);
            eglBase = EglBase.create();
            ContextInitialization.create()
                    .setApplicationContext(context)
                    .setCodecHardwareAccelerationEnabled(true)
                    .setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext())
                    .initialize();
            EasyUtils.setUpINSECURESSLContext();
            ConferenceClientConfiguration configuration = ConferenceClientConfiguration.builder().build();
            conferenceClient = new ConferenceClient(configuration);
            conferenceObserver = new ServerConferenceObserver();

            otherConferenceClient = new ConferenceClient(configuration);
            otherConferenceObserver = new BasicConferenceObserver();

            mqttCallback = new MqttMessageHandler();
            CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(context);
            mainHandler = new Handler(Looper.getMainLooper());
            atlasApi = ApiClient.getInstance();
            publishApi = CCStatsApi.getInstance();

            pendingCalls = new ArrayList<>();
            gagList = new ArrayList<>();
            mainThreadHandler = new MessageHandler(Looper.getMainLooper());
            MediaCodecList.getCodecCount();

            subscribedStreams = new CopyOnWriteArrayList<>();
            mAllRemoteStreams = new CopyOnWriteArrayList<>();
            removedStreams = new CopyOnWriteArrayList<>();
            mNotifyRemoteStreams = new CopyOnWriteArrayList<>();
            mSubableRemoteStreams = new CopyOnWriteArrayList<>();

            remoteStreams = new CopyOnWriteArrayList<>();
        } catch (Exception e) {
        }
    }

    /**
     * 获取CCAtlasClient实例
     *
     * @return CCAtlasClient
     */
    public static CCAtlasClient getInstance() {
        return InstanceHolder.instance;
    }

    public void isBarLeyClass(boolean isBarLey){
        this.barLeyEnabled = isBarLey;
    }

    /**
     * 回调成功信息
     *
     * @param callBack CCAtlasCallBack
     */
    private <T> void notifySuccess(final CCAtlasCallBack<T> callBack, final T data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    /**
     * 回调失败信息
     *
     * @param error    错误代码
     * @param errorMsg 错误描述
     * @param callBack CCAtlasCallBack
     */
    private <T> void notifyFailure(final int error, final String errorMsg, final CCAtlasCallBack<T> callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(error, errorMsg);
                }
            }
        });
    }

    public void setServiceDomain() {
        ApiClient.getInstance().restoreServerUrl();
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener clientObserver) {
        ObjectHelper.requireNonNull(clientObserver, "observer == null");
        mClientObserver = clientObserver;
    }
    public EglBase getEglBase(){
        return eglBase;
    }


    public void releaseEglBase(){
        eglBase.release();
    }

    public HashMap<Object,SurfaceView> getSurfaceViewList(){
        return surfaceViews;
    }

    /**
     * 创建音视频流
     */
    public void createLocalStream(Context activity, int mediaType, boolean isProvideShareEnable) throws StreamException {
        try {
            if (interactBean == null) {
                return;
            }
            publishAvConfig.put("audio", true);
            publishAvConfig.put("video", true);
            ZGConfigHelper.sharedInstance().setPublishAV(publishAvConfig);
            clientType = switchResolution(resolution);
            LocalStreamConfig config = new LocalStreamConfig.LocalStreamConfigBuilder()
                    .fps(fps)
                    .cameraType(frontCamera ? 0 : 1)
                    .resolution(resolution)
                    .videoBitrate(clientType)
                    .build();

            if (engineType == 0) {
                localStream2 = createCameraStream( config, isProvideShareEnable);
            } else if (engineType == 2) {
                configPublish(resolution, config.fps, clientType);
            }

            if (userRole == 1) {
                if (mediaType == 0) {
                    if (engineType == 1) {
                        if (null != workerThread) {
                            workerThread.getRtcEngine().e(true);
                        }
                    } else if (engineType == 2) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                    } else if (localStream2 != null) {
                        localStream2.disableVideo();
                    }
                    setMediaAllowed(false, 1);
                    try {
                        sendVideoPermission(false, interactBean.getUserId());
                    } catch (JSONException e) {
                    }
                }

            }

            if (userRole == 1 && !interactBean.isAllAllowAudio()) {
                if (engineType == 1) {
                    if (null != workerThread) {
                        workerThread.getRtcEngine().b(true);
                    }
                } else if (engineType == 2) {
                    ZGConfigHelper.sharedInstance().enableMic(false);
                } else if (localStream2 != null) {
                    localStream2.disableAudio();
                }
                setMediaAllowed(false, 0);
                try {
                    sendAudioPermission(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    private void setMediaAllowed(boolean isAllowed, int mediaType) {
        if (mediaType == 0) {
            interactBean.getUserSetting().setAllowAudio(isAllowed);
            if (mediaListener != null) {
                mediaListener.onAudio(interactBean.getUserId(), isAllowed, !handlingAudio);
            }
        } else {
            interactBean.getUserSetting().setAllowVideo(isAllowed);
            if (mediaListener != null) {
                mediaListener.onVideo(interactBean.getUserId(), isAllowed, !handlingAudio);
            }
        }
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (mediaType == 0) {
                        user.getUserSetting().setAllowAudio(isAllowed);
                    } else {
                        user.getUserSetting().setAllowVideo(isAllowed);
                    }
                    break;
                }
            }
        }
    }


    public void setCameraType(boolean frontCamera) {
        if (engineType == 2) {
            ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
        } else {
            this.frontCamera = frontCamera;
        }
    }

    public void setResolution(int definition) {
        if (engineType == 2) {
            clientType = switchResolution(definition);
            configPublish(definition, 15, clientType);
            ZGPublishHelper.sharedInstance().startPreview(surfaceViews.get(0));
        }
        if (definition == 0 ||
                definition == 2 ||
                definition == 1) {
            this.resolution = definition;
        } else {
            this.resolution = 1;
        }
    }

    private CCStream createCameraStream(LocalStreamConfig config, boolean isProvideShareEnable) throws StreamException {
        try {
            ObjectHelper.requireNonNull(config, "config == null");
            if (localStream != null) {
                throw new StreamException("Duplicate initialization is not allowed, please see destoryLocalStream");
            }
            clientType = config.videoBitrate;
            audioBitrate = config.audioBitrate;
            int height = 480;
            int width = 640;
            //设置分辨率
            switch (config.resolution) {
                case 0:
                    width = 1080;
                    height = 720;
                    break;

                case 1:
                    width = 640;
                    height = 480;
                    break;

                case 2:
                    width = 320;
                    height = 240;
                    break;
            }
            //设置摄像头
            MediaConstraints.VideoTrackConstraints.CameraFacing cameraType =
                    config.cameraType == 0
                            ? MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT
                            : MediaConstraints.VideoTrackConstraints.CameraFacing.BACK;

            MediaConstraints.VideoTrackConstraints videoTrackConstraints =
                    MediaConstraints.VideoTrackConstraints
                            .create(true)
                            .setCameraFacing(cameraType)
                            .setFramerate(config.fps)
                            .setResolution(width, height);

            videoCapturer = new IcsVideoCapturer(videoTrackConstraints);
            MediaConstraints.AudioTrackConstraints constraints = new MediaConstraints.AudioTrackConstraints();
            constraints.echoCancellation=false;
            constraints.extendedFilterEchoCancellation=true;
            constraints.delayAgnosticEchoCancellation=false;
            if (isProvideShareEnable) {
                localStream = new LocalStream(videoCapturer, constraints);
            } else {
                localStream = new LocalStream(constraints);
            }
            CCStream creatstream = new CCStream();
            creatstream.setStream(localStream);
            creatstream.setHasAudio(true);
            creatstream.setHasVideo(true);
            return creatstream;
        } catch (Exception e) {
            sendSpeakStatus(9005);
            throw new StreamException(e.getMessage());
        }
    }

    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    private AGEventHandler ageEventHandler = new AGEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (joinChannelCallBack != null) {
                joinChannelCallBack.onSuccess(channel, uid);
            }
            if (userRole == 0) {
                localUid = uid;
                if (ageListener != null) {
                    ageListener.onJoinChannelListener(uid);
                }
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onJoinChannelSuccess: " + channel + "uid: " + uid);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {

        }

        @Override
        public void onError(int errorCode) {
            if ((errorCode == 17 || errorCode == 102)
                    && joinChannelCallBack != null) {
                joinChannelCallBack.onFailure(errorCode, null);
            }
            if (errorCode == 18
                    && leaveChannelCallBack != null) {
                leaveChannelCallBack.onFailure(errorCode);
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onError: " + " " + errorCode);
        }

        @Override
        public void OnLeaveChannel() {
            if (leaveChannelCallBack != null) {
                leaveChannelCallBack.onSuccess();
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": OnLeaveChannel: " );
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Log.i(TAG, "wdh---->onUserOffline: " + uid);
            CCStream stream = new CCStream();
            stream.setUserid(String.valueOf(uid));
            stream.setRemoteIsLocal(false);
            stream.setHasVideo(true);
            stream.setHasAudio(true);
            stream.setHasImprove(false);
            stream.setUserInfo(uid);
            if (String.valueOf(uid).length() < 10) { //屏幕共享流ID不足10位
                screenUid = 0;
                stream.setScreenStream(true);
            } else {
                remoteUsers.remove(uid);
                stream.setScreenStream(false);
            }
            if (barLeyEnabled && barLeyObserver != null){
                barLeyObserver.onStreamRemoved(stream);
            }
            if (interactBean.getAid() == uid) {
                atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                        String.valueOf(uid), clientType, audioBitrate,
                        System.currentTimeMillis(), null);
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onUserOffline: " + uid);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Log.i(TAG, "wdh---->onUserJoined: " + uid);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onUserJoined: " + String.valueOf(uid));
            CCStream stream = new CCStream();
            stream.setUserid(String.valueOf(uid));
            if (String.valueOf(uid).length() < 10) { //屏幕共享uid不足10位
                screenUid = uid;
                stream.setHasVideo(true);
                // 是否有音频
                stream.setHasAudio(false);
                // 是否是屏幕流
                stream.setScreenStream(true);
                stream.setHasImprove(false);
                mAllRemoteStreams.add(stream);
                remoteStreams.add(stream);
                stream.setUserInfo(uid);
                if (barLeyEnabled && barLeyObserver != null){
                    barLeyObserver.onStreamAdded(stream);
                }
                return;
            }
            remoteUsers.put(uid, uid);
            stream.setRemoteIsLocal(false);
            // 是否有视频
            stream.setHasVideo(true);
            // 是否有音频
            stream.setHasAudio(true);
            // 设置屏幕流或者摄像头流
            stream.setScreenStream(false);
            stream.setHasImprove(false);
            stream.setUserInfo(uid);
            mAllRemoteStreams.add(stream);
            remoteStreams.add(stream);
            if (barLeyEnabled && barLeyObserver != null){
                barLeyObserver.onStreamAdded(stream);
            }
        }

        @Override
        public void onLocalVideoStats(io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats stats) {

        }

        @Override
        public void onRemoteVideoStats(io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats stats) {
        }

        @Override
        public void onRemoteAudioStats(io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats stats) {
        }

        @Override
        public void onLastmileQuality(int quality) {
        }

        @Override
        public void onLastmileProbeResult(io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult result) {

        }
    };

    private int localUid = 0;
    private Map<Integer,Integer> remoteUsers = new HashMap<Integer,Integer>();
    private int screenUid = 0;
    private volatile boolean running = false;

    private int engineType = 0;
    private int mode = 2;

    IZegoRoomCallback zegoCallback = new IZegoRoomCallback() {


        @Override
        public void onKickOut(int errorCode, String roomID, String customReason) {

        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            if (serverListener != null){
                serverListener.onDisconnect(2);
            }
        }

        //断开后自动重连
        @Override
        public void onReconnect(int errorCode, String roomID) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {

        }

        @Override
        public void onStreamUpdated(int errorCode, ZegoStreamInfo[] streamList, String roomID) {
            for (ZegoStreamInfo streamInfo: streamList) {
                String strArray[] = streamInfo.streamID.split("-");
                if (errorCode == 2001){
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": onStreamUpdated: " + streamInfo.streamID);
                    CCStream stream = new CCStream();
                    stream.setUserid(streamInfo.userID);
                    if (strArray[1].contains("1")) {
                        // 是否有视频
                        stream.setHasVideo(true);
                        // 是否有音频
                        stream.setHasAudio(false);
                        // 是否是屏幕流
                        stream.setScreenStream(true);
                        stream.setHasImprove(false);
                        stream.setStreamId(streamInfo.streamID);
                        mAllRemoteStreams.add(stream);
                        remoteStreams.add(stream);
                        if (barLeyEnabled && barLeyObserver != null){
                            barLeyObserver.onStreamAdded(stream);
                        }
                    } else {
                        // 是否是自己的流
                        stream.setRemoteIsLocal(false);
                        // 是否有视频
                        stream.setHasVideo(true);
                        // 是否有音频
                        stream.setHasAudio(true);
                        // 设置屏幕流或者摄像头流
                        stream.setScreenStream(false);
                        stream.setHasImprove(false);
                        stream.setStreamId(streamInfo.streamID);
                        mAllRemoteStreams.add(stream);
                        remoteStreams.add(stream);
                        if (barLeyEnabled){
                            if (barLeyObserver != null) {
                                barLeyObserver.onStreamAdded(stream);
                            }
                            return;
                        }
                    }
                }else if (errorCode == 2002){
                    CCStream stream = new CCStream();
                    stream.setUserid(streamInfo.userID);
                    stream.setRemoteIsLocal(false);
                    stream.setHasVideo(true);
                    stream.setHasAudio(true);
                    stream.setHasImprove(false);
                    stream.setStreamId(streamInfo.streamID);
                    if (strArray[1].contains("1")) {
                        stream.setScreenStream(true);
                    }else {
                        stream.setScreenStream(false);
                    }
                    removedStreams.add(stream);
                    if (barLeyEnabled && barLeyObserver != null){
                        barLeyObserver.onStreamRemoved(stream);
                    }
                    if (streamInfo.streamID.equals(interactBean.getZegoStreamId())){
                        atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                streamInfo.streamID, clientType, audioBitrate,
                                System.currentTimeMillis(), null);
                    }

                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onUserOffline: " + streamInfo.streamID);
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {

        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {

        }
    };
}
