package com.bokecc.sskt.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnCCJoinCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.model.ConstantApp;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Participant;
import com.intel.webrtc.conference.RemoteStream;
import com.zego.zegoliveroom.a.o;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HuoDePlatform {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {
    }

    public interface OnAGEListener {

        void onJoinChannelListener(int uid);

        void onUserOfflineListener(int uid);

        void onRemoteVideoListener(int uid);

    }

    private void setJoinCallBack(OnCCJoinCallBack callBack) {
        this.joinCallBack = callBack;
    }

    @Override
    protected void AnnouncementListener(String targetId) {
    }

    /**
     * Maps an index to a value: 0 gives 800, 1 gives 500, 2 gives 250, and any other value,
     * negatives included, gives 200.
     */
    public int switchResolution(int width) {
        switch (width) {
            case 0:
                return 800;
            case 1:
                return 500;
            case 2:
                return 250;
            default:
                return 200;
        }
    }

    public void disableLocalVideo() {
        // Only engine type 1 is handled here; for other engine types the call does nothing.
        if (engineType == 1) {
            if (workerThread != null) {
                //调用 enableLocalVideo 方法，可以禁用本地视频
                workerThread.getRtcEngine().d(false);
            }
        }
    }

    public void enableLocalVideo() {
        if (engineType == 1) {
            if (workerThread != null) {
                //调用 enableLocalVideo 方法，可以启用本地视频。
                workerThread.getRtcEngine().d(true);
            }
        }

        // Engine type 2 enables the camera through the Zego config helper rather than the worker
        // thread.
        if (engineType == 2) {
            ZGConfigHelper.sharedInstance().enableCamera(true);
        }
    }

    /**
     * 设置画面模式
     */
    public void setPlayViewModeFit(boolean isTeacher) {
        // The stored flag is read by setSubRender to pick the render mode for both engine types 1
        // and 2.
        isHost = isTeacher;
    }

    private void initZegoSdk(String context, long appId, byte[] sign, CCAtlasCallBack<String> callback) {
        ZGBaseHelper.sharedInstance().setSDKContextEx(context, null, null, 10 * 1024 * 1024, CCInteractSDK.getInstance().getContext());
        ZGBaseHelper.sharedInstance().initZegoSDK(appId, sign, false, new com.zego.zegoliveroom.a.h() {
            @Override
            public void onInitSDK(int errorCode) {
                // Only error code 0 counts as success; any other code is passed back as the
                // message text under failure code 8003.
                if (errorCode == 0) {
                    LogUtil.i("zego", "初始化zegoSDK成功");
                    notifySuccess(callback, "" + errorCode);
                } else {
                    LogUtil.i("zego", "初始化sdk失败 错误码 :" + errorCode);
                    notifyFailure(8003, "" + errorCode, callback);
                }
            }
        });
    }

    public SurfaceView CreateZegoView(Context context) {
        SurfaceView videoView = new SurfaceView(context);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        return videoView;
    }

    private void configPublish(int videoSizeIndex, int framerate, int bitrate) {//动态调节分辨率 调节码率 调节帧率
        ZGConfigHelper.sharedInstance().setFrontCam(true);
        ZGConfigHelper.sharedInstance().setPreviewViewMode(0);
        // videoSizeIndex indexes both ConstantApp resolution arrays, so it must be in range for
        // each of them.
        ZGConfigHelper.sharedInstance().setPublishResolution(ConstantApp.ZegoReResolutionWidth[videoSizeIndex], ConstantApp.ZegoReResolutionHeight[videoSizeIndex]);
        ZGConfigHelper.sharedInstance().setPublishVideoFps(framerate);
        // The caller's bitrate is scaled by 1000, so 500 reaches setVideoBitrate as 500000.
        ZGConfigHelper.sharedInstance().setVideoBitrate(1000 * bitrate);
    }

    private void loginZegoRoom(String roomId, String userId, int userRole) {
        if (!ZGBaseHelper.sharedInstance().loginRoom(roomId, userId, userRole, new o() {
            @Override
            public void onLoginCompletion(int exitCode, com.zego.zegoliveroom.c.e[] zegoStreamInfos) {
                // The room callback is installed inside the completion whatever exitCode is, so it
                // is in place even after a failed login.
                ZGBaseHelper.sharedInstance().setZegoRoomCallback(zegoCallback);
                if (exitCode == 0) {
                    for (com.zego.zegoliveroom.c.e zegoStreamInfo : zegoStreamInfos) {
                        CCStream stream = new CCStream();
                        stream.setUserid(zegoStreamInfo.a);
                        // The stream id must contain at least one "-", or split[1] throws; the
                        // second segment decides the stream kind, and any segment containing the
                        // digit 1 counts as a screen-share stream.
                        String[] split = zegoStreamInfo.c.split("-");
                        String streamIndex = split[1];
                        if (streamIndex.contains("1")) {//共享流
                            stream.setHasVideo(true);
                            stream.setHasAudio(false);
                            stream.setScreenStream(true);
                            stream.setHasImprove(false);
                            stream.setStreamId(zegoStreamInfo.c);

                            mAllRemoteStreams.add(stream);
                            remoteStreams.add(stream);
                        } else {
                            stream.setRemoteIsLocal(false);
                            stream.setHasVideo(true);
                            stream.setHasAudio(true);
                            stream.setScreenStream(false);
                            stream.setHasImprove(false);
                            stream.setStreamId(zegoStreamInfo.c);

                            mAllRemoteStreams.add(stream);
                            remoteStreams.add(stream);
                        }
                    }
                    // onSuccess fires only after every listed stream has been added to both
                    // mAllRemoteStreams and remoteStreams; an empty array still reports success.
                    if (joinCallBack != null) joinCallBack.onSuccess();
                } else {
                    if (joinCallBack != null) joinCallBack.onFailure(8003, "加入房间异常");
                }
            }
        })) {
            // A false return from loginRoom is reported with the same code 8003 and message as a
            // non-zero exitCode.
            if (joinCallBack != null) joinCallBack.onFailure(8003, "加入房间异常");
        }
    }

    public int getHuoDePlatform() {
        return engineType;
    }


    private static class NumberHolder {
        private List<Long> numbers = new ArrayList<>();

        @Override
        public String toString() {
            return "Number [num=" + numbers.size() + "]";
        }
    }

    private final class SubscribeCallback implements CCAtlasCallBack {

        private CCAtlasCallBack<CCStream> callback;

        SubscribeCallback(CCAtlasCallBack<CCStream> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            onSubscribed((CCStream) data);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
        }

        public void onSubscribed(final CCStream remoteStream) {
            LogUtil.i(TAG, "subscribe remotestream success -  | " + remoteStream.getStreamId());

            /**
             * 如果是共享桌面流的话，则不需要去服务器校验
             */
            if (remoteStream.getStreamType() == 1) {
                // Screen-share streams skip the online-user check and succeed with null only if
                // still listed in mSubableRemoteStreams; they are neither removed from that list
                // nor added to subscribedStreams.
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    if (remoteStream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        if (callback != null) callback.onSuccess(null);
                        break;
                    }
                }
                return;
            } else {
                // With no room context the online-user check is skipped entirely and only the
                // removed-streams check applies.
                if (mRoomContext != null) {
                    CCUser ccUser = null;
                    for (CCUser user : mRoomContext.getOnLineUsers()) {
                        if (remoteStream.getStreamId().equals(user.getStreamId())) {
                            ccUser = user;
                            break;
                        }
                    }

                    /**
                     * 如果从 在线集合中找不到该用户，则返回错误
                     */
                    if (ccUser == null) {
                        if (callback != null) callback.onFailure(257, "没有找到该用户");
                        unsubscribeFromConference(remoteStream, null);
                        return;
                    } else {
                        // A matching online user must have lianmai status 3; any other status
                        // fails with 257 and the stream is unsubscribed again.
                        if (ccUser.getLianmaiStatus() != 3) {
                            if (callback != null) callback.onFailure(257, "该用户没有连麦");
                            unsubscribeFromConference(remoteStream, null);
                            return;
                        }
                    }
                }
            }

            // A stream already in removedStreams is rejected even after passing the user checks,
            // so a late subscribe result for a withdrawn stream is undone.
            for (CCStream stream : removedStreams) {
                if (stream.getStreamId().equals(remoteStream.getStreamId())) {
                    if (callback != null) callback.onFailure(257, "该用户流已经被移除");
                    unsubscribeFromConference(remoteStream, null);
                    return;
                }
            }

            /**
             * 订阅成功后，从 mSubableRemoteStream -- 移除该remotestream
             */
            for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                if (remoteStream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                    if (callback != null) callback.onSuccess(mSubableRemoteStreams.remove(i).getRemoteStream());
                    break;
                }
            }

            subscribedStreams.add(remoteStream);
        }
    }

    private final class StreamRemoveCallback implements CCAtlasCallBack {

        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            removeStreamAndNotify((Void) data);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            if (callback != null) callback.onFailure(errorCode, errorMsg);
        }

        public void removeStreamAndNotify(Void data) {
            // Removal from subscribedStreams uses CCStream equality, and the caller's callback
            // fires whether or not the stream was present.
            subscribedStreams.remove(stream);
            if (callback != null) callback.onSuccess(data);
        }
    }

    private final class MqttMessageHandler implements MqttCallbackExtended {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
        }

        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // The payload is decoded with the platform default charset.
                JSONObject jsonObject = new JSONObject(new String(message.getPayload()));
                String info_type = jsonObject.getString("type");
                // A missing "type" key throws and skips this whole block; a missing "action" key
                // throws only after the two type checks have failed.
                if (info_type.equals("list_sync")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    long timestamp = valueObject.getLong("timestamp");
                    if (userSyncListener != null) userSyncListener.OnUserSyncMessageReceived(timestamp);
                } else if (info_type.equals("doc_sync")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    if (docSyncListener != null) docSyncListener.OnDocSyncMessageReceived(valueObject.toString());
                } else if (jsonObject.getString("action").equals("avMedia")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("timeId", valueObject.getString("id"));
                    dataObject.put("type", valueObject.getString("type"));
                    dataObject.put("handler", valueObject.getString("handler"));
                    // A missing "msg" and one whose string form is "null" (a JSON null reads back
                    // that way through getString) are treated alike; put with a null value leaves
                    // no "msg" key in dataObject.
                    if (!valueObject.has("msg")) {
                        dataObject.put("msg", (JSONObject) null);
                    } else {
                        if (valueObject.getString("msg").equals("null")) {
                            dataObject.put("msg", (JSONObject) null);
                        } else {
                            // A "msg" that is neither null nor an object throws here, so
                            // onInterlude is not called for that message.
                            dataObject.put("msg", valueObject.getJSONObject("msg"));
                        }
                    }

                    if (interludeMediaListener != null) interludeMediaListener.onInterlude(dataObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject(new String(message.getPayload()));
                String info_type = jsonObject.getString("type");
                if (info_type.equals("publish_sync")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    int status = valueObject.getInt("status");
                    String streamId = valueObject.getString("streamid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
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

    private final class BasicConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onStreamAdded(RemoteStream stream) {
            // Streams without attributes are ignored before logging, so they never get a stream
            // observer.
            if (stream.getAttributes() == null) {
                return;
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamAdded: " + stream.id());
            bindStreamObserver(stream);
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            Log.i(TAG, "wdh--->onParticipantJoined: CCOtherObserver");
        }

        @Override
        public void onMessageReceived(String sender, String message, String participantId) {
        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log", "[" + getTime(System.currentTimeMillis()) + "]: onServerDisconnected: ");
            if (barLeyEnabled) {
                if (barLeyObserver != null) barLeyObserver.onServerDisconnected();
                sendSpeakStatus(8006);
            }
        }

    }

    private final class ServerConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onStreamAdded(RemoteStream stream) {
            // Unlike BasicConferenceObserver, this observer acts only while engineType is 0.
            if (engineType == 0) {
                if (stream.getAttributes() == null) {
                    return;
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamAdded: " + stream.id());
                bindStreamObserver(stream);
            }
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            participant.addObserver(new Participant.ParticipantObserver() {
                @Override
                public void onLeft() {
                    Log.i(TAG, "wdh--->onParticipantJoined: ");
                }
            });

        }

        @Override
        public void onMessageReceived(String sender, String message, String participantId) {
        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log", "[" + getTime(System.currentTimeMillis()) + "]: onServerDisconnected: ");
            // While isLeaving2 is set, a server disconnect is only logged: no speak status is
            // sent, remote streams are kept and listeners are not told.
            if (engineType == 0 && !isLeaving2) {
                if (barLeyEnabled) {
                    if (barLeyObserver != null) barLeyObserver.onServerDisconnected();
                    sendSpeakStatus(8006);
                }
                // Each removal shifts the next stream down to index i, so i-- keeps the loop on
                // the same slot until the list is empty; every stream is reported to
                // barLeyObserver before it is dropped.
                for (int i = 0; i < remoteStreams.size(); i++) {
                    if (barLeyObserver != null) barLeyObserver.onStreamRemoved(remoteStreams.get(i));
                    remoteStreams.remove(i);
                    i--;
                }
                // subscribedStreams is cleared only when an atlasServerListener is registered;
                // without one the subscribed list survives the disconnect.
                if (atlasServerListener != null) {
                    subscribedStreams.clear();
                    atlasServerListener.onAtlasServerDisconnected();
                }
            }
        }
    }

    private static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first touched, so the context is read
         * from CCInteractSDK at that moment, not at class load of CCAtlasClient.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private static final String TAG = CCAtlasClient.class.getSimpleName();

    private boolean barLeyEnabled = false;

    private CopyOnWriteArrayList<CCStream> remoteStreams;

    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    private OnInterludeMediaListener interludeMediaListener;

    public volatile RoomContext mRoomContext;

    private OnUserSyncMessageListener userSyncListener;

    private OnDocSyncMessageListener docSyncListener;

    private WorkerThread workerThread;

    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;

    private boolean isHost = false;

    private OnAtlasServerListener atlasServerListener;

    private CopyOnWriteArrayList<CCStream> subscribedStreams;

    private OnBarLeyClientObserver barLeyObserver;

    private boolean isLeaving2 = false;

    private CopyOnWriteArrayList<CCStream> removedStreams;

    private String channelName;

    private OnCCJoinCallBack joinCallBack;

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private int engineType = 0;

    public void setSubRender(SurfaceView videoView, String id) {
        if (engineType == 1) {
            // With engine type 1 the id must parse as an int or Integer.valueOf throws; id 0 takes
            // the first branch, every other id the second.
            if (Integer.valueOf(id) == 0) {
                // render mode 2 fits the view, 1 crops it
                if (isHost) {
                    getWorkerThread().getRtcEngine().a(new io.agora.rtc.video.VideoCanvas(videoView, 2, Integer.valueOf(id)));
                } else {
                    getWorkerThread().getRtcEngine().a(new io.agora.rtc.video.VideoCanvas(videoView, 1, Integer.valueOf(id)));
                }
            } else {
                if (isHost) {
                    getWorkerThread().getRtcEngine().b(new io.agora.rtc.video.VideoCanvas(videoView, 2, Integer.valueOf(id)));
                } else {
                    getWorkerThread().getRtcEngine().b(new io.agora.rtc.video.VideoCanvas(videoView, 1, Integer.valueOf(id)));
                }
            }
        }
        if (engineType == 2) {
            if (isHost) {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().d(0);
            } else {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().d(1);
            }
            // With engine type 2 only the exact string "0" starts the local preview; any other id
            // is passed on as the play stream id.
            if (String.valueOf(id).equals("0")) {
                ZGPublishHelper.sharedInstance().startPreview(videoView);
            } else {
                ZGPlayHelper.sharedInstance().updatePlayView(String.valueOf(id), videoView);
            }
        }
    }

}
