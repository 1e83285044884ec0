package com.bokecc.sskt.base;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.google.gson.JsonObject;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.AudioEncodingParameters;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaCodecs;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.base.VideoCodecParameters;
import com.intel.webrtc.base.VideoEncodingParameters;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Publication;
import com.intel.webrtc.conference.PublishOptions;
import com.zego.zegoliveroom.a.k;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

 public final class CCAtlasClient extends SocketEvent {

    private static final String TAG = CCAtlasClient.class.getSimpleName();
    private int clientType;
    private int audioBitrate;
    private ConferenceClient conferenceClient;
    private LocalStream localStream;
    private Publication publication;

    private CCInteractBean interactBean;
    private int userRole;
    private ApiClient atlasApi;
    private List<EasyCall> pendingCalls;
    private String sessionId;

    private int errorCount2 = 0;
    private String channelName;
     //是否已经推流成功
    private boolean audioBlocked = false;
    AcquisitionDB acquisitionDB = null;
     //连麦状态是否更新成功
    private boolean audioOverride = false;
     //为 true 时不请求混流
    private boolean audioOnly = false;
    private Timer timer = new Timer();
    //音量回调
    private OnGetVoiceVolumeListener voiceVolumeListener;
    //**********************************推流异常回调接口
    private OnPublishStreamErrListener publishStreamErrListener;

    // 1: Agora, 2: Zego, 其他: Atlas
    private int engineType = 0;


    /**
     * Each thread starts with a retry count of 0.
     */
    private static ThreadLocal<Integer> retryCounter = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return defaultValue();
        }

        protected Integer defaultValue() {
            return 0;
        }
    };

    // 单例持有者
    private static class InstanceHolder {
        /**
         * The holder class is loaded on first use, so the single instance is created lazily. JVM
         * class initialization also makes its creation thread-safe.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 发布通话
     */
    public synchronized void publish(boolean audioOnly, final CCAtlasCallBack<Void> callback) {
        this.audioOnly = audioOnly;
        // audioBlocked is set only inside the callbacks below. This guard stops a second publish
        // only after one of them has run, and then fails it with 262.
        if (audioBlocked) {
            if (callback != null) {
                callback.onFailure(262, "already publish");
            }
            return;
        }
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                // If the live session has not started, the call fails with 262. If the status
                // request fails, it reports 260 with the server's message.
                if (bean.getStart()) {
                    // On engine 1, roles 0 and 4 join the channel once a token is fetched. Other
                    // roles configure the worker engine instead. In both cases requestSpeak and
                    // addStream below are called right away, without waiting for the token.
                    if (engineType == 1) {
                        if(userRole == 0 || userRole == 4){
                            fetchAgoToken(new CCAtlasCallBack<String>() {
                                @Override
                                public void onSuccess(String agoraToken) {
                                    getWorkerThread().joinChannel(interactBean.getRoom().getRoomId(), String.valueOf(interactBean.getAid()), agoraToken);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    audioOverride = false;
                                    notifyFailure(262, "getAgoToken Failed!", callback);
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getAgoToken: " + errorMessage);
                                }
                            });
                        }else {
                            configWorkerEngine(1);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: 开始设置推流");
                        }
                        //更新连麦状态
                        requestSpeak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                notifySuccess(callback, null);
                                audioOverride = true;
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                audioOverride = false;
                                notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + errorMessage);
                                unpublish(null);
                            }
                        });
                        // audioBlocked is set whether or not requestSpeak has answered. A failed
                        // requestSpeak undoes the publish through unpublish(null).
                        audioBlocked = true;
                        try {
                            // A null callback means the result of addStream is ignored. Only a
                            // thrown exception is logged, so the publish outcome rests on
                            // requestSpeak alone.
                            atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + " mAtlasService.streamAdded api:");

                        } catch (Exception e) {
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                                    + " mAtlasService.streamAdded api failed" + "RoomId:" + interactBean.getRoom().getRoomId() + "UserId:" + interactBean.getUserId() + "Aid" + String.valueOf(interactBean.getAid()));
                        }
                    } else if (engineType == 2) {
                        // The publisher callback is set before startPublishing, so the state
                        // update for this stream reaches it.
                        ZGPublishHelper.sharedInstance().setPublisherCallback(new k() {
                            @Override
                            public void onPublishStateUpdate(int stateCode, String roomId, HashMap<String, Object> streamInfo) {
                                // A stateCode of 0 is taken as success. Any other code reports 262
                                // and unpublishes.
                                if (stateCode == 0) {
                                    //更新连麦状态
                                    requestSpeak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            audioOverride = true;
                                            notifySuccess(callback, null);
                                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            audioOverride = false;
                                            notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + errorMessage);
                                            unpublish(null);
                                        }
                                    });

                                    audioBlocked = true;
                                    try {
                                        atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), clientType, audioBitrate, System.currentTimeMillis(), null);
                                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + " mAtlasService.streamAdded api:");

                                    } catch (Exception e) {
                                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                                                + " mAtlasService.streamAdded api failed" + "RoomId:" + interactBean.getRoom().getRoomId() + "UserId:" + interactBean.getUserId() + "Aid" + String.valueOf(interactBean.getAid()));
                                    }

                                } else {
                                    audioOverride = false;
                                    notifyFailure(262, "Publish Stream Failed!", callback);
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + interactBean.getZegoStreamId());
                                    unpublish(null);
                                }
                            }

                            @Override
                            public com.zego.zegoliveroom.c.a_2 onAuxCallback(int dataLen) {
                                return null;
                            }

                            @Override
                            public void onCaptureAudioFirstFrame() {
                                LogUtil.i("houge", "推流音频回调第一帧");
                            }

                            @Override
                            public void onCaptureVideoFirstFrame() {

                            }

                            @Override
                            public void onCaptureVideoSizeChangedTo(int i, int i1) {

                            }

                            @Override
                            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

                            }

                            @Override
                            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onPublishQualityUpdate(String s, com.zego.zegoliveroom.c.d quality) {

                            }
                        });
                        JsonObject extraJson = new JsonObject();
                        extraJson.addProperty("platform", 1);
                        extraJson.addProperty("audio", (Boolean) ZGConfigHelper.sharedInstance().getPublishAV().get("audio"));
                        extraJson.addProperty("video", (Boolean) ZGConfigHelper.sharedInstance().getPublishAV().get("video"));
                        ZGPublishHelper.sharedInstance().startPublishing(interactBean.getZegoStreamId(), "", 0, extraJson.toString());

                    } else {
                        // The Atlas path needs localStream to exist before publish is called.
                        // Otherwise it fails with 262.
                        if (localStream == null) {
                            notifyFailure(262, "mAltasCameraStream is null", callback);
                            return;
                        }
                        publishCameraStream(callback);
                    }
                } else {
                    notifyFailure(262, "Live does not start", callback);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                notifyFailure(260, errorMessage, callback);
            }
        });
    }

    /**
     * Returns "" rather than null when there is no publication or it has no id.
     */
    public String getCameraStreamId() {
        if (publication == null) return "";
        if (publication.id() == null) return "";
        return publication.id();
    }

    private synchronized void publishCameraStream(final CCAtlasCallBack<Void> callback) {
        VideoEncodingParameters videoEncodingParameters;
        // HUAWEI and HONOR devices publish VP8, while every other brand publishes H264. Both use
        // clientType as the second parameter.
        if ("HUAWEI".equals(SysUtils.getDeviceBrand()) || "HONOR".equals(SysUtils.getDeviceBrand())) {
            videoEncodingParameters = new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8), clientType);
        } else {
            videoEncodingParameters = new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264), clientType);
        }
        AudioEncodingParameters audioParameters = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU), audioBitrate);
        AudioEncodingParameters audioParametersP = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS), audioBitrate);
        // OPUS is added before PCMU, and both use audioBitrate.
        PublishOptions options = PublishOptions.builder()
                .addVideoParameter(videoEncodingParameters)
                .addAudioParameter(audioParametersP)
                .addAudioParameter(audioParameters)
                .build();
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("userid", interactBean.getUserId());
        attrs.put("video", "true");
        attrs.put("audio", "true");
        attrs.put("role", interactBean.getUserRole());
        // The attributes are set on localStream before publish, so the "userid" and "role" values
        // are in place when the stream is sent.
        localStream.setAttributes(attrs);
        conferenceClient.publish(localStream, options, new ActionCallback<Publication>() {
            @Override
            public void onSuccess(final Publication publication) {

                Log.i(TAG, "333333--RoomContextListener: ");
                // On a later publish the existing AcquisitionDB is reused and switched back on.
                // The first time, a new one is created.
                if (acquisitionDB != null) {
                    acquisitionDB.setGetVoiceRun(true);

                } else {
                    acquisitionDB = new AcquisitionDB();
                }
                // Stored so that getCameraStreamId returns this publication's id.
                CCAtlasClient.this.publication = publication;
                // Only roles 0 and 4 set errorCount2 to 1 here.
                if (userRole == 0 || userRole == 4) {
                    errorCount2 = 1;
                }
                // Volume capture starts 1000 ms after a successful publish. It uses a fresh Timer,
                // not the timer field that onEnded cancels.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (acquisitionDB != null) {
                            acquisitionDB.startAcquisitionDB();
                        }
                    }
                }, 1000);
                // The listener is attached right after scheduling, ahead of the one-second delay.
                // The field voiceVolumeListener is read on each sample, so it can be changed at
                // any time.
                acquisitionDB.setOnGetVoiceVolumeListener(new AcquisitionDB.OnGetVoiceVolumeListener() {
                    @Override
                    public void OnGetVoiceVolume(double v) {
                        if (voiceVolumeListener != null) {
                            voiceVolumeListener.setVoiceVolume(v);
                        }
                    }
                });
                if (publication != null) {
                    notifyStreamAdded(publication);
                }

                //更新连麦状态
                requestSpeak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        audioOverride = true;
                        // audioOverride becomes true only after the speak status update succeeds.
                        notifySuccess(callback, null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        audioOverride = false;
                        // A failed speak status update takes the stream down again before the
                        // caller hears of the failure.
                        unpublish(null);
                        notifyFailure(262, "Failed to update McSequence!", callback);
                    }
                });
                audioBlocked = true;
                observePublication(publication);
                // When publish was called with audioOnly true, no mix request is sent. The mix
                // result is ignored either way.
                if (!audioOnly) {
                    atlasApi.mixStream(sessionId, interactBean.getRoom().getRoomId(), publication.id(), userRole, new EasyCallback() {
                        @Override
                        public void onResponse(EasyCall call, EasyResponse response) {
                        }

                        @Override
                        public void onFailure(EasyCall call, Throwable error) {
                        }
                    });
                }

                CCStream stream = new CCStream();
                stream.setStream(localStream);
                stream.setUserid(interactBean.getUserId());
                // channelName takes the id of the CCStream wrapping localStream, not the
                // publication id.
                channelName = stream.getStreamId();
                startPublishStats(stream);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: OK");
            }

            @Override
            public void onFailure(IcsError error) {
                // A failed publish reports 257 with the engine's message and sends speak status
                // 9004. audioBlocked stays false, so publish can be called again.
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: " + error.errorMessage);
                notifyFailure(257, error.errorMessage, callback);
                sendSpeakStatus(9004);
            }
        });
    }

    private void notifyStreamAdded(final Publication publication) {
        EasyCall call = atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), publication.id(), clientType, audioBitrate, System.currentTimeMillis(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // retryCounter is per thread, so the count only carries over between attempts
                // whose callbacks run on the same thread. It is reset only when at least one
                // failure had been counted.
                if (retryCounter.get() > 0) {
                    retryCounter.set(0);
                    retryCounter.remove();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable error) {
                int retryCount = retryCounter.get() + 1;
                retryCounter.set(retryCount);
                // With a limit of 3 the first request plus up to three retries are sent. After the
                // fourth failure the counter is cleared and no error is reported.
                if (retryCount <= 3) {
                    notifyStreamAdded(publication);
                } else {
                    retryCounter.set(0);
                    retryCounter.remove();
                }
            }
        });
        // Every attempt, including each retry, adds its own call to pendingCalls.
        pendingCalls.add(call);
    }

    private void observePublication(final Publication publication) {
        if (publication != null) {
            publication.addObserver(new Publication.PublicationObserver() {
                @Override
                public void onEnded() {
                    // The error listener fires only while audioBlocked is still true. The shared
                    // timer is cancelled here, and a cancelled java.util.Timer throws
                    // IllegalStateException on any later schedule call.
                    if (audioBlocked) {
                        if (publishStreamErrListener != null)
                            publishStreamErrListener.publishStreamErr(publication.id());
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }

                @Override
                public void onMute(MediaConstraints.TrackKind trackKind) {

                }

                @Override
                public void onUnmute(MediaConstraints.TrackKind trackKind) {

                }
            });
        }
    }
}
