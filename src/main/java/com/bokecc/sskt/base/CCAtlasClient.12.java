package com.bokecc.sskt.base;

import android.text.TextUtils;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.RemoteMixedStream;
import com.intel.webrtc.conference.RemoteStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = com.bokecc.sskt.base.CCAtlasClient.class.getSimpleName();
    // interactBean 业务用，直播间内对象
    private CCInteractBean interactBean;
    /**
     * Volatile, so a context replaced on another thread is seen by the getters here without
     * locking.
     */
    public volatile RoomContext mRoomContext;
    // 音视频流集合
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    /**
     * The getter returns this list itself, so callers see later changes to it.
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    private OnBarLeyClientObserver barLeyObserver;
    private boolean barLeyEnabled = false;
    private ConferenceClient conferenceClient;
    private ConferenceClient otherConferenceClient;
    private WorkerThread workerThread;
    private boolean audioUpdated = false;
    private boolean isJoined = false;
    private boolean isLeaving2 = false;
    private boolean audioForbidden = false;
    /**
     * Selects the media backend used by every switch in this class. 0 uses ConferenceClient and
     * localStream2, 1 uses workerThread, and 2 uses ZGConfigHelper.
     */
    private int engineType = 0;
    private CCStream localStream2;
    private ServerConferenceObserver conferenceObserver;
    private int userRole;
    private String sessionId;
    private String sessionId2;
    private AtlasApi atlasApi;

    /**
     * Binds an observer to every remote stream the active engine reports. Engine 0 walks the main
     * client and, only when interactBean carries an other token, the second client too. Engine 1
     * does nothing. Engine 2 replays every stored remote stream to barLeyObserver, but only while
     * barLeyEnabled is set.
     */
    public void setSubscribeRemoteStreams() {
        checkSdkInitialized();
        switch (engineType) {
            case 0:
                if (conferenceClient != null && conferenceClient.info() != null && conferenceClient.info().getRemoteStreams() != null) {
                    Log.i(TAG, "getSubscribeRemoteStreams: " + conferenceClient.info().getRemoteStreams().size());
                    for (int i = 0; i < conferenceClient.info().getRemoteStreams().size(); i++) {
                        // Mixed streams are skipped, so only per-user RemoteStream instances get
                        // bound.
                        if (conferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) {
                            continue;
                        }
                        bindStreamObserver((RemoteStream) conferenceClient.info().getRemoteStreams().get(i));
                    }
                } else {
                    // When the conference client has no remote stream info yet, it stops observing
                    // and leaves the conference. isLeaving2 stays true until the rejoin below
                    // succeeds.
                    this.conferenceClient.removeObserver(conferenceObserver);
                    try {
                        this.conferenceClient.leave();
                    } catch (Exception e) {
                        Log.i(TAG, "leave: " + e.getMessage());
                    }
                    isLeaving2 = true;

                    // This retry runs on the Timer's own background thread, not on the caller's
                    // thread. After 500 ms it requests a new token. Only a successful token clears
                    // isLeaving2 and runs this method again. A failed token leaves isLeaving2 true
                    // and nothing retries. Each pass that still finds no remote stream info leaves
                    // again and schedules another 500 ms retry.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (interactBean != null) {
                                createToken(interactBean.getAreaCode(), userRole, "1", new CCAtlasCallBack<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        isLeaving2 = false;
                                        setSubscribeRemoteStreams();
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                    }
                                });
                            }
                        }
                    }, 500);

                }
                if (interactBean != null && interactBean.getOtherToken() != null) {
                    if (otherConferenceClient != null && otherConferenceClient.info() != null && otherConferenceClient.info().getRemoteStreams() != null) {
                        Log.i(TAG, "getSubscribeRemoteStreams: " + otherConferenceClient.info().getRemoteStreams().size());
                        for (int i = 0; i < otherConferenceClient.info().getRemoteStreams().size(); i++) {
                            if (otherConferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) {
                                continue;
                            }
                            bindStreamObserver((RemoteStream) otherConferenceClient.info().getRemoteStreams().get(i));

                        }
                    }
                }
                break;
            case 1:
                break;
            case 2:
                if (mAllRemoteStreams.size() > 0) {
                    for (CCStream mAllRemoteStream : mAllRemoteStreams) {
                        if (barLeyEnabled && barLeyObserver != null) {
                            barLeyObserver.onStreamAdded(mAllRemoteStream);
                        }
                    }
                }
                break;
        }
    }

    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkSdkInitialized();
        return mSubableRemoteStreams;
    }

    /*--------------------------------------获取用户信息------------------------------------*/
    /**
     * 获取用户id
     *
     * @return 用户ID
     */
    public String getUserId() {
        return sessionId;

    }

    /**
     * 获取会话id
     *
     * @return 会话ID
     */
    public String getmSessionId() {
        return sessionId2;

    }

    /**
     * 获取直播间时间
     *
     * @return 直播间时间
     */
    public String getLiveTime() {
        // Without interactBean, the current clock in milliseconds is returned as a string. It is a
        // new value on each call, not a stored start time.
        CCInteractBean bean = interactBean;
        if (bean == null) {
            bean = new CCInteractBean();
            bean.setLiveTime(System.currentTimeMillis() + "");
        }
        return bean.getLiveTime();
    }

    /**
     * 获取房间内所有在线用户列表
     *
     * @return arrayList
     */
    public ArrayList<CCUser> getUserList() {
        checkSdkInitialized();
        // Returns null, not an empty list, before the room context exists.
        if (mRoomContext == null) {
            return null;
        }
        ArrayList<CCUser> userList = mRoomContext.getOnLineUsers();
        return userList;
    }

    /**
     * Returns 1 until interactBean is set.
     */
    public int getMediaMode() {
        checkSdkInitialized();
        if (interactBean == null) {
            return 1;
        } else {
            return interactBean.getMediaMode();
        }
    }

    public void setSubStreamAudio(boolean isEnable) {
        // Without a room context, nothing changes for any engine.
        if (mRoomContext == null) {
            return;
        }

        // Remote streams are handled first, then the local side. engineType values other than 1
        // and 2 fall to the default branch and act like engine 0.
        if (isEnable) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                switch (engineType) {
                    case 0:
                    default:
                        mAllRemoteStreams.get(i).enableAudio();
                        break;
                    case 1:
                        if (workerThread != null) {
                            // A remote stream whose getUserInfo is 0 is skipped for engine 1.
                            if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                                workerThread.getRtcEngine().a(mAllRemoteStreams.get(i).getUserInfo(), false);
                            }
                        }
                        break;
                    case 2:
                        break;
                }
            }
            switch (engineType) {
                case 0:
                default:
                    // For engine 0, local audio comes back only if the user's own setting still
                    // allows audio. This dereferences interactBean.
                    if (localStream2 != null && interactBean.getUserSetting().isAllowAudio()) {
                        localStream2.enableAudio();
                    }
                    break;
                case 1:
                    //修改权限的用户为自己
                    audioForbidden = false;
                    for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                        if (onLineUser.getUserId().equals(interactBean.getUserId())) {
                            //如果有停止说话权限，停止本地音频采集和渲染
                            if (!onLineUser.getUserSetting().isAllowAudio()) {
                                workerThread.getRtcEngine().b(true);
                                audioForbidden = true;
                            }
                        }
                    }
                    //没有停止说话权限
                    if (!audioForbidden && workerThread != null) {
                        //开启本地音频采集
                        workerThread.getRtcEngine().b(false);
                    }
                    break;
                case 2:
                    //修改权限的用户为自己
                    audioForbidden = false;
                    for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                        if (onLineUser.getUserId().equals(interactBean.getUserId())) {
                            //如果有停止说话权限，停止本地音频采集和渲染
                            if (!onLineUser.getUserSetting().isAllowAudio()) {
                                ZGConfigHelper.sharedInstance().enableMic(false);
                                audioForbidden = true;
                            }
                        }
                    }
                    //没有停止说话权限
                    if (!audioForbidden) {
                        //开启本地音频采集和渲染
                        ZGConfigHelper.sharedInstance().enableMic(true);
                    }
                    break;
            }
        } else {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                switch (engineType) {
                    case 0:
                    default:
                        mAllRemoteStreams.get(i).disableAudio();
                        break;
                    case 1:
                        if (workerThread != null) {
                            if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                                workerThread.getRtcEngine().a(mAllRemoteStreams.get(i).getUserInfo(), true);
                            }
                        }
                        break;
                    case 2:
                        break;
                }
            }
            switch (engineType) {
                case 0:
                default:
                    if (localStream2 != null) {
                        localStream2.disableAudio();
                    }
                    break;
                case 1:
                    if (workerThread != null) {
                        workerThread.getRtcEngine().b(true);
                    }
                    break;
                // For engine 2, disabling remote audio leaves the local microphone unchanged.
                case 2:
                    break;
            }
        }
    }

    /**
     * 设置视频权限
     *
     * @param isEnable true 允许视频 false 禁止视频
     * @return false：无权限或发送失败
     */
    public boolean toggleVideo(final boolean isEnable, String userId) {
        // Role 0 may always change video permission. Role 4 may do so only when the media mode is
        // not 0. With no interactBean the mode reads as 1, so role 4 is then allowed. True means
        // only that the message was built, not that the server accepted it.
        if ((userRole == 0) || (userRole == 4 && getMediaMode() != 0)) {
            try {
                sendVideoPermission(isEnable, userId);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }

    public void enableVideo(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableVideo();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //开启本地视频显示
                    workerThread.getRtcEngine().e(false);
                }
                break;
            case 2:
                //开启本地视频显示和渲染
                ZGConfigHelper.sharedInstance().enableCamera(true);
                break;
        }
        // isJoined is set on every call, including disableVideo.
        isJoined = true;
        // With needUpdate, the media flag (1 for video) and a permission message for this user are
        // sent. Both need a non-null interactBean. A JSONException here is dropped silently.
        if (needUpdate) {
            setMediaAllowed(true, 1);
            try {
                sendVideoPermission(true, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }
    /**
     * Differs from enableVideo only for engine 2, which calls enableCameraNotUpdate instead of
     * enableCamera.
     */
    public void enableVideoNotUpdate(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableVideo();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //开启本地视频显示
                    workerThread.getRtcEngine().e(false);
                }
                break;
            case 2:
                //开启本地视频显示和渲染
                ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
               break;
        }
        isJoined = true;
        if (needUpdate) {
            setMediaAllowed(true, 1);
            try {
                sendVideoPermission(true, interactBean.getUserId());
            } catch (JSONException e) {

            }
        }
    }

    public void disableVideo(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.disableVideo();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //关闭本地视频显示
                    workerThread.getRtcEngine().e(true);
                }
                break;
            case 2:
                //关闭本地视频显示和渲染
                ZGConfigHelper.sharedInstance().enableCamera(false);
                break;
        }
        isJoined = true;
        if (needUpdate) {
            setMediaAllowed(false, 1);
            try {
                sendVideoPermission(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }


/*---------------------------------------服务器音视频权限-----------------------------------*/

    public boolean toggleAudio(final boolean isEnable, String userId) {
        // Unlike video, audio permission for roles 0 and 4 does not depend on the media mode.
        if ((userRole == 0) || (userRole == 4)) {
            try {
                sendAudioPermission(isEnable, userId);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }

    public void enableAudio(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableAudio();
                }
                break;
            case 1:
                //开启本地音频采集
                if (workerThread != null) {
                    workerThread.getRtcEngine().b(false);
                }
                break;
            case 2:
                //开启本地音频采集和渲染
                ZGConfigHelper.sharedInstance().enableMic(true);
                break;
        }
        // audioUpdated is set on every call, including disableAudio. With needUpdate, media flag 0
        // marks audio.
        audioUpdated = true;
        if (needUpdate) {
            setMediaAllowed(true, 0);
            try {
                sendAudioPermission(true, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }
    /**
     * Differs from enableAudio only for engine 2, which calls enableMicNotUpdate.
     */
    public void enableAudioNotUpdate(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableAudio();
                }
                break;
            case 1:
                //开启本地音频采集
                if (workerThread != null) {
                    workerThread.getRtcEngine().b(false);
                }
                break;
            case 2:
                //开启本地音频采集和渲染
               ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                break;
        }
        audioUpdated = true;
        if (needUpdate) {
            setMediaAllowed(true, 0);
            try {
                sendAudioPermission(true, interactBean.getUserId());
            } catch (JSONException e) {

            }
        }
    }

    public void disableAudio(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.disableAudio();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //关闭本地音频采集
                    workerThread.getRtcEngine().b(true);
                }
                break;
            case 2:
                //关闭本地音频采集和渲染
                ZGConfigHelper.sharedInstance().enableMic(false);
                break;
        }
        audioUpdated = true;
        if (needUpdate) {
            setMediaAllowed(false, 0);
            try {
                sendAudioPermission(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The "changed" key names the setting. updateUserSetting adds the enable flag and the target
     * user.
     */
    private void sendAudioPermission(boolean isEnable, String userId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_audio");
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 设置视频权限
     *
     * @param isEnable true 打开视频； false 禁止视频
     */
    private void sendVideoPermission(boolean isEnable, String userId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_video");
        updateUserSetting(msg, isEnable, userId);
    }

    public void setTalkerAudio(int audioId) {
        if (interactBean == null) {
            return;
        }
        // Both the response and any failure are ignored, so the caller never learns whether the
        // audio change was applied. This does nothing before interactBean is set.
        atlasApi.updateRoomAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(), audioId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
            }

            @Override
            public void onFailure(EasyCall call, Throwable error) {
            }
        });
    }


    /*--------------------------------------授权和撤销----------------------------*/

    /**
     * 设置（老师、助教）上台
     *
     * @param isEnable true上台，false下台
     * @param userId   用户ID
     * @return false:参数错误，true执行
     */
    public boolean AuthTeacherToTalker(final boolean isEnable, String userId) {
        // Only roles 0 and 4 may do this. An empty userId or a missing room context or user list
        // returns false before anything is sent.
        if ((userRole != 0) && (userRole != 4)) {
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        // The role sent is "talker" if the target is currently in the online list, otherwise
        // "audience". The loop does not stop at the first match, but duplicates give the same
        // result.
        String role = "audience";
        ArrayList<CCUser> users = mRoomContext.getOnLineUsers();
        for (CCUser user : users) {
            if (user.getUserId().equals(userId)) {
                role = "talker";
            }
        }
        // True means the message was built and passed on, not that the server applied it.
        try {
            sendAssistantRole(isEnable, userId, role);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * @param isEnable true上台，false下台
     * @param userId   用户ID
     * @param role     角色
     */
    private void sendAssistantRole(boolean isEnable, String userId, String role) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_assistant");
        msg.put("role", role);
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 开启特定学生画板权限
     *
     * @param isEnable False关闭; True开启
     * @param userId   待操作的用户ID
     * @return false：失败
     */
    public boolean switchAuthUserDraw(final boolean isEnable, String userId) {
        // The same role, userId and online-list checks as AuthTeacherToTalker apply here.
        if ((userRole != 0) && (userRole != 4)) {
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        String role = "audience";
        ArrayList<CCUser> users = mRoomContext.getOnLineUsers();
        for (CCUser user : users) {
            if (user.getUserId().equals(userId)) {
                role = "talker";
            }
        }
        try {
            sendDrawPermission(isEnable, userId, role);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * 开启特定学生画板
     */
    private void sendDrawPermission(boolean isEnable, String userId, String role) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_draw");
        msg.put("role", role);
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 举手
     */
    public void handup(boolean isEnable, String userId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "hand_up");
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 返回某个用户是否被禁言
     *
     * @return true表示被禁言, false表示未被禁言
     */
    public boolean isAuditorGag(String userId) {
        // This checks only the local list kept by gagOne on this client. A gag set in any other
        // way is not reflected here.
        return gagList.contains(userId);
    }

    private ArrayList<String> gagList;

    /**
     * 禁言某人
     *
     * @param gagAll True禁言; False取消禁言
     * @param userId 待操作的用户ID
     * @return false：参数错误
     */
    public boolean gagOne(final boolean gagAll, String userId) {
        // Unlike the other grant methods, userId is not checked for emptiness here.
        if ((userRole != 0) && (userRole != 4)) {
            return false;
        }
        try {
            String role = "audience";
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return false;
            }
            ArrayList<CCUser> users = mRoomContext.getOnLineUsers();
            for (CCUser user : users) {
                if (user.getUserId().equals(userId)) {
                    role = "talker";
                }
            }
            // gagAll true sends chat permission false. The order matters: gagList changes only
            // after the message is built without a JSONException.
            sendChatPermission(!gagAll, userId, role);
            if (gagAll) {
                // gagList is a plain list, so gagging the same user twice stores them twice.
                // Removing the gag takes out only one entry, so isAuditorGag stays true until
                // every copy is removed.
                gagList.add(userId);
            } else {
                gagList.remove(userId);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * 开启特定学生聊天权限
     *
     * @param isEnable True开启; False关闭
     * @param userId   待操作的用户ID
     */
    private void sendChatPermission(boolean isEnable, String userId, String role) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_chat");
        msg.put("role", role);
        updateUserSetting(msg, isEnable, userId);
    }

    /*--------------------------------------其它操作----------------------------*/

    /**
     * 踢用户下线
     *
     * @param userId 待操作的用户ID
     */
    public void kickOut(String userId) throws JSONException {
        // Emits a socket event with only the target userId in the payload. A JSONException
        // propagates to the caller.
        JSONObject msg = new JSONObject();
        msg.put("userId", userId);
        emit("kick_out", msg.toString());
    }

    /**
     * 提醒老师自行下台
     *
     * @param teacherID 教师用户的ID
     */
    public void teacherDown(String teacherID) throws JSONException {
        JSONObject teacherIdAndAction = new JSONObject();
        teacherIdAndAction.put("teacherId", teacherID);
        emit("warn_teacher_selfdown", teacherIdAndAction.toString());
    }

    /**
     * 发送划线信息
     *
     * @param docId    SvrDoc - DocId
     * @param page     P
     * @param width    RInfo - W
     * @param height   RInfo - H
     * @param color    LineColor
     * @param lineSize LineSize
     */
    public void sendLine(String name, int page, String docId, int width, int height, String color, float lineSize, ArrayList<LinePoint> pList, String lineUUID) {
        // Requires interactBean. Its user name, user id and live time fill the sender fields and
        // the time offset.
        try {
            emitDrawLine(interactBean.getUserName(), interactBean.getUserId(), name, page, docId, width, height, color, lineSize, pList, lineUUID, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 划线
     *
     * @throws JSONException
     */
    void emitDrawLine(String viewerName, String viewerId, String name, int page, String docId, int width, int height, String color, double lineSize, ArrayList<LinePoint> pList, String lineUUID, String liveTime) throws JSONException {
        // The "draw" event carries several actions, and dataObj "type" tells them apart. "value"
        // repeats fileName and page outside "data".
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");
        if (liveTime != null) {
            try {
                if (liveTime.trim().length() != 0) {
                    // The offset is whole seconds since the live start, and the division truncates
                    // toward zero. With liveTime "1000000" and a clock of 1065500 the difference
                    // is 65500 ms, which is sent as 65. A null or blank liveTime omits "time". A
                    // non-numeric value throws NumberFormatException, which this JSONException
                    // catch does not stop.
                    long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
                    drawLine.put("time", offSet / 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray drawArray = new JSONArray();

        dataObj.put("alpha", 1);
        dataObj.put("color", color);
        dataObj.put("viewername", viewerName);
        dataObj.put("viewerid", viewerId);
        dataObj.put("drawid", lineUUID);
        dataObj.put("docid", docId);

        // Any failure while building points is swallowed. The array keeps the points added before
        // the failure, and a null pList sends an empty "draw" array.
        try {
            for (LinePoint p : pList) {
                JSONObject childObj = new JSONObject();
                childObj.put("x", p.x);
                childObj.put("y", p.y);
                drawArray.put(childObj);
            }
        } catch (Exception e) {
        }

        dataObj.put("draw", drawArray);
        dataObj.put("height", height);
        dataObj.put("name", name);
        dataObj.put("page", page);
        // org.json rejects NaN and infinite doubles with JSONException. Such a line size is logged
        // and the "thickness" key is left out, while the rest of the message is still sent.
        try {
            dataObj.put("thickness", lineSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataObj.put("type", 2); // 2画线
        dataObj.put("width", width);
        valueObj.put("fileName", name);
        valueObj.put("page", page);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

    /**
     * 擦除
     *
     * @param docId    SvrDoc - DocId
     * @param page     P
     * @param width    RInfo - W
     * @param height   RInfo - H
     * @param color    LineColor
     * @param lineSize LineSize
     * @param pList    点的集合
     */
    public void sendEraser(String name, int page, String docId, int width, int height, String color, float lineSize, ArrayList<LinePoint> pList, String lineUUID) {
        try {
            emitEraserLine(interactBean.getUserName(), interactBean.getUserId(), name, page, docId, width, height, color, lineSize, pList, lineUUID, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 擦除
     *
     * @throws JSONException
     */
    private void emitEraserLine(String viewerName, String viewerId, String name, int page, String docId, int width, int height, String color, double lineSize, ArrayList<LinePoint> pList, String lineUUID, String liveTime) throws JSONException {
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");
        // Unlike the draw and clear paths, liveTime is not checked here. A null, blank or
        // non-numeric value throws NumberFormatException. That is not a JSONException, so it also
        // passes through sendEraser's catch.
        long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
        drawLine.put("time", offSet / 1000);
        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray drawArray = new JSONArray();

        dataObj.put("alpha", 1);
        dataObj.put("color", color);

        dataObj.put("viewername", viewerName);
        dataObj.put("viewerid", viewerId);
        dataObj.put("drawid", lineUUID);
        dataObj.put("docid", docId);

        // A null pList throws NullPointerException here. That is not caught by sendEraser.
        for (LinePoint p : pList) {
            JSONObject childObj = new JSONObject();
            childObj.put("x", p.x);
            childObj.put("y", p.y);
            drawArray.put(childObj);
        }

        dataObj.put("draw", drawArray);
        dataObj.put("height", height);
        dataObj.put("name", name);
        dataObj.put("page", page);
        try {
            dataObj.put("thickness", lineSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataObj.put("type", 10); // 2画线10橡皮擦
        dataObj.put("width", width);
        valueObj.put("fileName", name);
        valueObj.put("page", page);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

    /**
     * 撤消
     *
     * @param docId  SvrDoc - DocId
     * @param page   P
     * @param lineId 划线的ID
     */
    public void undo(String name, int page, String docId, String lineId) {
        try {
            emitUndo(interactBean.getUserId(), name, page, docId, lineId, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤消
     *
     * @throws JSONException
     */
    void emitUndo(String userId, String name, int currentPage, String docId, String lineId, String liveTime) throws JSONException {
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");
        // liveTime is not checked here either. A null or non-numeric value throws
        // NumberFormatException out of both this method and undo.
        long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
        drawLine.put("time", (offSet / 1000));
        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        dataObj.put("drawid", lineId);
        dataObj.put("docid", docId);
        dataObj.put("page", currentPage);
        dataObj.put("type", 9); // 9撤消
        valueObj.put("fileName", name);
        valueObj.put("page", currentPage);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

    /**
     * 清空
     *
     * @param docId  SvrDoc - DocId
     * @param page   P
     * @param lineId 划线的ID
     */
    public void clear(String name, int page, String docId, String lineId) {
        try {
            emitClear(interactBean.getUserId(), name, page, docId, lineId, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清屏
     *
     * @throws JSONException
     */
    void emitClear(String userId, String name, int page, String docId, String lineId, String liveTime) throws JSONException {
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");

        // Every exception, including a bad liveTime, is swallowed here. In that case the clear is
        // sent without "time".
        try {
            if (liveTime != null && liveTime.trim().length() != 0) {
                long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
                drawLine.put("time", offSet / 1000);
            }
        } catch (Exception e) {
        }

        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        // Clear still sends lineId as "drawid", alongside the page it applies to.
        dataObj.put("drawid", lineId);
        dataObj.put("docid", docId);
        dataObj.put("page", page);
        dataObj.put("type", 0); // 0清空
        valueObj.put("fileName", name);
        valueObj.put("page", page);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

}
