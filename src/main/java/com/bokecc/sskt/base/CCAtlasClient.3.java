package com.bokecc.sskt.base;

import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCCallBackLogin;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.LocalStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

/**
 * engineType picks the media backend for every camera and render call. Type 1 goes through
 * workerThread's rtc engine, type 2 through ZGPublishHelper and ZGConfigHelper, and type 0 through
 * the webrtc LocalStream or CCStream with renderers on the shared EglBase.
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();

    private String sessionId;
    private WorkerThread workerThread;
    private boolean isHost = false;
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap();
    private CopyOnWriteArrayList<CCSurfaceRenderer> renderers = new CopyOnWriteArrayList();
    private boolean frontCamera2 = true;
    private CCInteractBean interactBean;
    /**
     * The defaults are 10000 ms, which is 10 s, until setTimeOut replaces them.
     */
    private long connectTimeout = 10000;
    private long connectTimeout2 = 10000;
    private long readTimeout = 10000;

    private int engineType;

    private EglBase eglBase;
    private com.bokecc.sskt.base.ApiClient atlasApi;
    /**
     * changeServerDomain never reports failure: detect errors, parse errors and a missing "abroad"
     * key all end in notifySuccess. login, dispatch and dispatchDelay therefore always go on to
     * their second request, so the empty onFailure handlers in those callers are never reached
     * from here.
     */
    private List<EasyCall> pendingCalls;
    private CCCityBean cityBean;


    /**
     * Holder idiom: the client is built on the first access to InstanceHolder, with the JVM's
     * class-init locking. CCInteractSDK must already hold a context by then.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    public void setAppOrientation(boolean orientation) {
        // Only the type 2 engine uses orientation. The second argument is 0 for a host and 1
        // otherwise.
        if (this.engineType == 2) {
            if (this.isHost) {
                ZGPublishHelper.sharedInstance().setAppOrientation(orientation, 0);
            } else {
                ZGPublishHelper.sharedInstance().setAppOrientation(orientation, 1);
            }
        }
    }

    /**
     * Each attach stores its view under key 0 in surfaceViews, replacing any earlier local view.
     * On type 0, nothing happens when localStream2 is null.
     */
    public void attachLocalCameraStram(CCSurfaceRenderer ccSurfaceRenderer) throws StreamException {
        Integer viewIndex = 0;
        if (this.engineType == 1) {
            SurfaceView surfaceView = io.agora.rtc.c_2.a(CCInteractSDK.getInstance().getContext());
            if (this.isHost) {
                // The second argument is 2 for a host and 1 otherwise.
                this.getWorkerThread().getRtcEngine().a(new io.agora.rtc.video.b_2(surfaceView, 2, 0));
            } else {
                this.getWorkerThread().getRtcEngine().a(new io.agora.rtc.video.b_2(surfaceView, 1, 0));
            }

            this.surfaceViews.put(viewIndex, surfaceView);
            this.getWorkerThread().preview(true, surfaceView, 0);
        } else if (this.engineType == 2) {
            SurfaceView surfaceView = CreateZegoView(CCInteractSDK.getInstance().getContext());
            this.surfaceViews.put(viewIndex, surfaceView);
            ZGPublishHelper.sharedInstance().startPreview(surfaceView);
        } else if (localStream2 != null) {
            // The local preview on type 0 is drawn unmirrored.
            ccSurfaceRenderer.setMirror(false);
            this.localStream2.attach(ccSurfaceRenderer);
        }
    }

    /**
     * Null renderers are ignored, and only type 0 uses shared EGL contexts. eglBase must be
     * created before this is called. Each renderer is kept in renderers.
     */
    public void initSurfaceContext(CCSurfaceRenderer ccSurfaceRenderer) {
        if (ccSurfaceRenderer == null)
            return;
        if (this.engineType == 0) {
            renderers.add(ccSurfaceRenderer);
            ccSurfaceRenderer.init(eglBase.getEglBaseContext(), null);
        }

    }

    public void initSurfaceContext(CCSurfaceRenderer ccSurfaceRenderer, RendererCommon.RendererEvents rendererEvents) {
        if (ccSurfaceRenderer == null)
            return;
        if (this.engineType == 0) {
            renderers.add(ccSurfaceRenderer);
            ccSurfaceRenderer.init(eglBase.getEglBaseContext(), rendererEvents);
        }

    }

    public void detachLocalCameraStram(CCSurfaceRenderer ccSurfaceRenderer) throws StreamException {
        if (this.engineType == 2) {
            ZGPublishHelper.sharedInstance().stopPreviewView();
        } else if (this.engineType == 0) {
            CCStream stream = this.localStream2;
            if (stream != null) {
                stream.detach(ccSurfaceRenderer);
            }
        }
    }

    public void closeLocalCameraStream() {
        releaseLocalCamera();
    }

    /**
     * Returns early unless both the stream and the capturer exist. Capture is stopped before
     * dispose, and both stream references are cleared so a later switchCamera cannot reuse them.
     */
    private void releaseLocalCamera() {
        if (localStream == null) {
            return;
        }
        if (videoCapturer == null) {
            return;
        }
        videoCapturer.stopCapture();
        videoCapturer.dispose();
        videoCapturer = null;
        localStream = null;
        localStream2 = null;
    }

    private LocalStream localStream;
    private CCStream localStream2;
    private IcsVideoCapturer videoCapturer;


    /**
     * Only the type 0 path reports to callBack. Types 1 and 2 switch right away and return without
     * calling it.
     */
    public void switchCamera(final CCAtlasCallBack<Boolean> callBack) {


        if (this.engineType == 1) {
            workerThread.getRtcEngine().e();
        } else if (this.engineType == 2) {
            // The type 2 engine keeps its own facing state. It starts as front (true), flips on
            // each call, and is then pushed to ZGConfigHelper.
            if (frontCamera2) {
                frontCamera2 = false;
            } else {
                frontCamera2 = true;
            }
            ZGConfigHelper.sharedInstance().setFrontCam(frontCamera2);
        } else {

            // The type 0 path needs a local stream and capturer created beforehand.
            ObjectHelper.requireNonNull(localStream, "mCameraStream == null, please see createLocalStream");
            videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    notifySuccess(callBack, b);
                }

                @Override
                public void onCameraSwitchError(String s) {
                    notifyFailure(259, s, callBack);

                }
            });
        }
    }

    /**
     * 获取房间备注信息
     */
    public synchronized void getRoomMsg(final String roomId, final CCAtlasCallBack<String> callBack) {
        atlasApi.getRoomDesc(roomId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    String message = ParseUtil.parseRoomMsg(response.string());
                    notifySuccess(callBack, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                } catch (ApiException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);

            }
        });
    }

    /**
     * 设置超时时间
     */
    public void setTimeOut(int connectTimeout, int connectTimeout2, int readTimeout) {
        // Arguments are in seconds and are stored as milliseconds; for example, 15 becomes 15000.
        // Multiplying by 1000L does the math in long, so large second counts cannot overflow int.
        // The values only reach ApiClient on the next changeServerDomain call.
        this.connectTimeout = connectTimeout * 1000L;
        this.connectTimeout2 = connectTimeout2 * 1000L;
        this.readTimeout = readTimeout * 1000L;


    }

    /**
     * 通过dispatch接口获取服务器地址
     */

    public void changeServerDomain(final String areaCode, final String localAreaCode, final String userid, final CCAtlasCallBack<Void> callBack) {
        com.bokecc.sskt.base.ApiClient.getInstance().setTimeouts(connectTimeout, connectTimeout2, readTimeout);
        // A URL that is already set is kept, and no detect request is sent. The areaCode argument
        // plays no part in either branch.
        if (com.bokecc.sskt.base.ApiClient.getInstance().getServerUrl() != null) {
            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl(com.bokecc.sskt.base.ApiClient.getInstance().getServerUrl());
            notifySuccess(callBack, null);
        } else {
            // The default gateway is set before detect runs. A failed, unparsable or unmatched
            // detect response then still leaves a server URL in place, and every path below only
            // overrides it.
            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl("https://gateway.classroom.example/");
            atlasApi.detect(userid, new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        RoomDomain roomDomain = ParseUtil.parseRoomDomain(response.string());
                        int abroad;
                        // When the "abroad" key is missing or null, it counts as 0, which keeps
                        // the default gateway.
                        if (!ParseUtil.getJsonObj(response.string()).isNull("abroad")) {
                            abroad = ParseUtil.getJsonObj(response.string()).getInt("abroad");
                        } else {
                            abroad = 0;
                        }


                        // Every caller in this class passes null for localAreaCode, so they all
                        // take the top-level "abroad" branch further down.
                        if (localAreaCode != null) {
                            if (roomDomain.getDispatchBean().size() != 0) {
                                for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                                    String area_code = roomDomain.getDispatchBean().get(i).getAreaCode();
                                    String domain = "https://" + roomDomain.getDispatchBean().get(i).getDomain() + "/";
                                    if (roomDomain.getDispatchBean().get(i).getAbroad() == 1) {
                                        if (area_code.equals(localAreaCode)) {
                                            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl(domain);
                                            break;
                                        }
                                    } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 0) {
                                        if (area_code.equals(localAreaCode)) {
                                            //api域名设置
                                            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl("https://gateway.classroom.example/");
                                            break;
                                        }

                                    }
                                }
                                notifySuccess(callBack, null);
                            } else {
                                notifySuccess(callBack, null);
                            }
                        } else if (abroad == 1) {
                            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl("https://gateway-overseas.classroom.example/");
                            notifySuccess(callBack, null);
                        } else {
                            notifySuccess(callBack, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    notifySuccess(callBack, null);
                }
            });
        }
    }

    /**
     * 取出连接地址
     */
    public String getDomainUrl() {
        // Reads the stored server URL under the key "severUrl", spelled exactly as written here.
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }

    /**
     * 使用api方式登陆,获取token等参数
     */
    public void login(final String roomId, final String userId, final int role, final String userName, final String password, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(userId, "userid == null");

        changeServerDomain(null, null, userId, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The call is added to pendingCalls so it is tracked with the other outstanding
                // requests.
                EasyCall call = atlasApi.authRoom(roomId, userId, role, userName, password, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            String message = ParseUtil.parseSessionid(response.string());
                            // The session id is stored as the API token before callBack runs, so
                            // requests made from the callback already carry it.
                            atlasApi.setToken(message);
                            notifySuccess(callBack, message);
                            // the response carries the session id, so it is not written to the log
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: login: OK");
                        } catch (JSONException | ApiException e) {
                            // A null callBack is tolerated here; the parse error is then dropped.
                            if (callBack != null) {
                                notifyFailure(260, e.getMessage(), callBack);
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance()
                                .writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: login: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 使用api方式登录回放房间
     */
    public void joinCallBackRoom(String userId, String roomId, String liveId, String channelId, final CCAtlasCallBack<CCCallBackLogin> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");

        EasyCall call = atlasApi.loginRoomAsViewer(userId, roomId, liveId, channelId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    CCCallBackLogin message = ParseUtil.parseCallbackLogin(response.string());
                    notifySuccess(callBack, message);
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        notifyFailure(260, e.getMessage(), callBack);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        pendingCalls.add(call);
    }

    /**
     * 获取直播回放地址
     */
    public void getCallbackPlayUrl(String userId, String recordId, int audioOnly, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(recordId, "recordid == null");
        EasyCall call = atlasApi.getMobilePlayCallback(userId, recordId, audioOnly, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                notifySuccess(callBack, response.string());
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackPlayUrl: " + response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackPlayUrl: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callBack);
            }

        });
        pendingCalls.add(call);
    }

    /**
     * 获取直播回放列表
     */
    public void getCallbackInfo(String userId, String roomId, String liveId, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(liveId, "liveid == null");
        EasyCall call = atlasApi.getCallbackInfo(userId, roomId, liveId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackInfo: " + response.string());
                notifySuccess(callBack, response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackInfo: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callBack);
            }

        });
        pendingCalls.add(call);
    }

    /**
     * 获取本地回放地址
     */
    public void getLocalPlayInfo(String userId, String fileName, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(fileName, "recordid == null");
        EasyCall call = atlasApi.searchRecord(userId, fileName, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                notifySuccess(callBack, response.string());

                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLocalPlayInfo: " + response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLocalPlayInfo: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callBack);
            }

        });
        pendingCalls.add(call);
    }

    /**
     * Each call replaces cityBean with a new instance built from the raw JSON. If reading the body
     * throws, only a log line is written, and cityBean keeps its previous value, which may be
     * null.
     */
    private void parseCityBean(EasyResponse response) throws Exception {
        String json;
        try {
            json = response.string();
            Log.i(TAG, "initdispatch: " + json);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(json);
        } catch (Exception e) {
            Log.i(TAG, "initdispatch: " + e);
        }
    }

    /*
    * dispatch接口：先调用 changeServerDomain() 确定服务器地址，再获取城市列表，结果由CCCityBean接收；
    * */
    public void dispatch(String userid, final CCAtlasCallBack<CCCityBean> callBack) {
        changeServerDomain(null, null, userid, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                EasyCall call = atlasApi.dispatch("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            parseCityBean(response);
                            notifySuccess(callBack, cityBean);
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().
                                writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }

                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void dispatchDelay(final CCAtlasCallBack<CCCityListSet> callBack) {
        changeServerDomain(null, null, "1", new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                EasyCall call = atlasApi.dispatch("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, final EasyResponse response) {
                        try {
                            // Parsing runs on a new thread, so callBack is invoked from that
                            // thread and not from the network callback. If parsing fails, callBack
                            // still gets onSuccess, with a null city list.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CCCityListSet cityListSet = null;
                                    try {
                                        cityListSet = ParseUtil.parseDispatchDelay(response.string());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (ApiException e) {
                                        e.printStackTrace();
                                    }
                                    notifySuccess(callBack, cityListSet);

                                }
                            }).start();
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().
                                writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }

                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 更新token
     */
    private void createToken(String region, int type, String remarks, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(region, "region == null");
        // interactBean and sessionId must already be set, because the room id and session id are
        // read from them here.
        EasyCall call = atlasApi.createAtlasToken(
                interactBean.getRoom().getRoomId(),
                sessionId,
                region, type, remarks,
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String body = response.string();


                        try {
                            JSONObject object = new JSONObject(body);
                            String result = object.getString("result");
                            // Only the exact result "OK" counts as success. Then
                            // joinAtlasWithToken takes over callBack with the new token, and this
                            // method does not notify it directly.
                            if (result.equals("OK")) {

                                String token = object.getString("token");
                                joinAtlasWithToken(token, callBack);
                            } else {
                                notifyFailure(260, "重新获取token失败", callBack);
                            }
                            // only the result is logged, the response carries the token
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().
                                writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }

                });
        pendingCalls.add(call);

    }

    /**
     * Wraps a caller callback, which may be null. The stream is dropped from subscribedStreams
     * only on success, before the caller is told. On failure, the caller is told and the stream
     * stays in the list.
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {
        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void value) {
            removeStreamAndNotify(value);
        }

        public void removeStreamAndNotify(Void value) {
            subscribedStreams.remove(stream);
            if (null != callback)
                callback.onSuccess(value);

        }

        @Override
        public void onFailure(int code, String reason) {
            if (null != callback)
                callback.onFailure(code, reason);
        }
    }

}
