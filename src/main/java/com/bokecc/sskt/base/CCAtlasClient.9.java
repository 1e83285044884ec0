package com.bokecc.sskt.base;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.intel.webrtc.conference.Publication;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:主要功能控制类
 */

public final class CCAtlasClient extends SocketEvent{

    private static final String TAG = CCAtlasClient.class.getSimpleName();

    public volatile RoomContext mRoomContext;

    private int userRole;
    private boolean doubleSwitch = false;
    /**
     * One-shot flag consumed by applyAudioSetting for our own user.
     */
    private boolean audioUpdated = false;
    /**
     * One-shot flag consumed by applyVideoSetting for our own user.
     */
    private boolean isJoined = false;
    private boolean handlingAudio = false;
    private boolean audioBlocked = false;
    private boolean allowDraw = false;
    private boolean doubleTeacherSetUp = false;
    /**
     * User ids that have already answered the current roll call. Cleared whenever a roll-call
     * result arrives.
     */
    private ArrayList<String> answeredUserIds = new ArrayList<>();

    private boolean audioOverride = false;

    private OnAnswerNamedListener answerNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnStartNamedListener startNamedListener;
    private OnUserRoomStatus userRoomStatusListener;
    private OnMediaListener mediaListener;
    private OnChatManagerListener chatManagerListener;
    private OnUserHand userHandListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnDocViewListener docViewListener;
    private OnTalkerAudioStatusListener talkerAudioListener;
    private OnMediaModeUpdateListener mediaModeUpdateListener;
    private OnBarLeyListener barLeyListener;
    private OnUserCountUpdateListener userCountListener;
    private OnTeacherGoListener teacherGoListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRecivePublishError publishErrorListener;
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnLockListener lockListener;
    private OnOperationDocListener operationDocListener;

    private CCInteractBean interactBean;
    private NamedInfo namedInfo;
    private Publication publication;
    private boolean isClosed = false;
    private CCStream localStream2;

    // 重连前保存的用户列表，用于恢复状态
    ArrayList<CCUser> savedUsers = null;

    // 直播时间是否已按服务器时间戳校正
    private volatile boolean isUpdating = false;

    // 上一次获取的用户列表
    private volatile ArrayList<CCUser> lastUsers = null;
    /**
     * The online list after the previous room-context event. It becomes lastUsers at the start of
     * the next one.
     */
    private volatile ArrayList<CCUser> currentUsers = null;
    /**
     * Written only in QueueMaiListener from the role-4 user's lianmai status.
     */
    private int speakStatus = 0; //talker上麦状态，默认未上麦

    private WorkerThread workerThread;

    //记录当前是哪家引擎
    private int engineType = 0;

    //创建api对象
    private ApiClient atlasApi;

    /**
     * Server timestamp of the latest queue event. It is refreshed on every QueueMaiListener call
     * that has a room context.
     */
    private long queueTimestamp;


    /**
     * socket 事件
     **/

    /**
     * 房间用户数量改变
     *
     * @param data
     */
    @Override
    protected void roomusercountlistener(String data) {
        try {
            Count count = ParseUtil.parseUserCount(data);
            if (userCountListener != null) {
                userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间设置发生改变
     * @param data
     */
    @Override
    protected void RoomSettingListener(String data) {
        try {
            // Actions are read first. Then the settings are merged into interactBean, so every
            // listener below sees the new values.
            ArrayList<String> actionList = ParseUtil.parseChangeAction(data);
            ParseUtil.parseSetting(data, interactBean);

            for (String action : actionList) {
                switch (action) {
                    case "allow_chat":
                        if (chatManagerListener != null) {
                            chatManagerListener.onGag(interactBean.isAollowChat());
                        }
                        break;
                    case "allow_speak":
                        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                            return;
                        }

                        if (barLeyListener != null) {
                            barLeyListener.onAllowKickOut();
                        }
                        break;
                    case "classtype":
                        if (barLeyListener != null) {
                            barLeyListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    case "video_mode":
                        if (mediaModeUpdateListener != null) {
                            mediaModeUpdateListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    case "is_follow":
                        if (followUpdateListener != null) {
                            followUpdateListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    case "allow_audio":
                        if (userRole == 0 || userRole == 4) {
                            return;
                        }
                        // handlingAudio is true only while the room-wide enable or disable call
                        // below runs.
                        handlingAudio = true;

                        if (interactBean.isAllAllowAudio()) {
                            enableAudio(true);
                            interactBean.setAllAllowAudio(true);
                        } else {
                            disableAudio(true);
                            interactBean.setAllAllowAudio(false);
                        }

                        handlingAudio = false;
                        break;
                    case "talker_audio":
                        if (talkerAudioListener != null) {
                            talkerAudioListener.OnTalkerAudioStatus(interactBean.getTalkerOpenAudio());
                        }
                    case "talker_bitrate":
                        break;
                    case "publisher_bitrate":
                        break;
                    case "templatetype":
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间的状态改变
     *
     * @param data
     */
    @Override
    protected void RoomContextListener(String data) {
        try {

            // 准备消除混音订阅以及发布的时间差
            if (interactBean != null && interactBean.getLiveTime() != null && !isUpdating) {
                // 时间戳
                long timestamp = ParseUtil.parseTimestamp(data);
                // Shift liveTime by the gap between the local clock and the server timestamp, once
                // per client. With liveTime 1000000, server timestamp 5000 and local time 5300,
                // differ is 300 and liveTime becomes 1000300. If liveTime is not numeric, the
                // error is swallowed, but isUpdating is still set, so the shift is never tried
                // again.
                long differ = System.currentTimeMillis() - timestamp;
                try {
                    interactBean.setLiveTime(String.valueOf(Long.valueOf(interactBean.getLiveTime()) + differ));
                } catch (Exception e) {

                }

                // 更新状态
                isUpdating = true;
            }

            // This local list shadows the field. It holds the online users from before this event
            // and drives the join check and the reconnect below. The field this.lastUsers holds
            // the list saved by the previous event and drives the exit check.
            ArrayList<CCUser> lastUsers = null;
            if (mRoomContext != null) {
                lastUsers = mRoomContext.getOnLineUsers();
            }

            if (currentUsers != null) {
                this.lastUsers = currentUsers;
            }
            // 将最新一份JSON串变成用户集合
            mRoomContext = ParseUtil.parseRoomContext(data, mRoomContext, interactBean);

            // 通知有用户进入
            if (lastUsers != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() > lastUsers.size()) {
                // Join is checked only when the online count grew. notifyJoinedUsers reports at
                // most one user per event.
                notifyJoinedUsers(lastUsers);
            }

            // 通知有用户离开
            if (this.lastUsers != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() <= this.lastUsers.size()) {
                // Exit is checked whenever the count did not grow. notifyExitedUsers reports at
                // most one user per event.
                notifyExitedUsers(this.lastUsers);
            }

            if (mRoomContext != null) {
                // Updated only after both notifications, so the next event's exit check compares
                // against this list.
                currentUsers = mRoomContext.getOnLineUsers();
            }

            // 本地状态与混音状态不一致，需要同步一次
            boolean isSync = false; // 是否开启同步
            for (CCUser mUser : mRoomContext.getOnLineUsers()) {


                // 配置信息找到本人
                if (interactBean != null && mUser.getUserId().equals(interactBean.getUserId()) && mUser.getUserRole() != 3) {
                    syncLocalUserStatus(mUser);
                    isSync = true;
                }
            }

                // An inspector counts as synced even when absent from the list, so it never
                // triggers the reconnect below.
                if (interactBean != null && interactBean.getUserRole().equals("inspector")) {
                isSync = true;
            }

            // 连接新的房间
            if (lastUsers != null && !isSync && !isClosed) {
                // Our own user is missing from the new list, and this client is not an inspector
                // and was not kicked out. Keep the old list so syncLocalUserStatus can restore
                // custom and lianmai state once the new socket reports us again, then release and
                // reconnect.
                savedUsers = lastUsers;

                release();

                startSocket(buildChatUrl());
            }

            // 判断老师是否已离开
            if (teacherGoListener != null) {
                // The teacher counts as gone only when no online user has role 0.
                boolean isGoing = true;
                for (CCUser mUser : mRoomContext.getOnLineUsers()) {
                    if (mUser.getUserRole() == 0) {
                        isGoing = false;
                    }
                }
                teacherGoListener.OnTeacherGo(isGoing);
            }

            Log.i(TAG, "wdh---->atlas--1-->RoomContextListener: ");


            if (barLeyListener != null) {
                barLeyListener.onRoomContext(data);
            }
        } catch (JSONException e) {
            Log.i(TAG, "wdh----->RoomContextListener: " + e.toString());

            e.printStackTrace();
        }
    }

    /**
     * 仅当需要恢复混音时才同步
     * @param mUser 远端的user数据
     */
    private void syncLocalUserStatus(CCUser mUser) {
        // 恢复时， 把原有状态找到
        if (savedUsers != null) {// 与需要恢复状态的用户进行比对，并且根据恢复状态
            for (CCUser mSaveUser : savedUsers) {
                if (mSaveUser.getUserId().equals(mUser.getUserId())) {
                    // 自定义状态恢复
                    if (mSaveUser.getCustom() > 0) {
                        // The custom status is restored only when positive. It never clears
                        // savedUsers, so it is sent again on every event until a lianmai patch
                        // succeeds.
                        updateCustomStatus(mSaveUser.getCustom(), new CCAtlasCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i(TAG, "wdh---->onSuccess: ");
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    }

                    // 推流的配置恢复
                    if (mSaveUser.getLianmaiStatus() == 3) {
                        // Status 3 is restored only with a publication id. With no publication,
                        // nothing is sent and savedUsers is kept.
                        if (publication != null)
                            atlasApi.patchSpeak(interactBean.getRoom().getRoomId(), interactBean.getUserId(), mSaveUser.getLianmaiStatus(), publication.id(), new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    // savedUsers is cleared only when the server answers. After a
                                    // failure it stays set, so the next room-context event tries
                                    // the restore again.
                                    savedUsers = null;
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable th) {

                                }
                            });
                    } else if (mSaveUser.getLianmaiStatus() == 1 || mSaveUser.getLianmaiStatus() == 2 || mSaveUser.getLianmaiStatus() == 4) {
                        // Statuses 1, 2 and 4 are restored without a publication id. Any other
                        // saved status leaves savedUsers untouched.
                        atlasApi.patchSpeak(interactBean.getRoom().getRoomId(), interactBean.getUserId(), mSaveUser.getLianmaiStatus(), null, new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                savedUsers = null;
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable th) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 找到用户进入房间的状态
     *
     * @param lastUsers
     */
    private void notifyJoinedUsers(ArrayList<CCUser> lastUsers) {
        // 当前没有用户或者就用户没有人  退出
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || lastUsers == null || lastUsers.size() <= 0) {
            return;
        }

        // 找到进入房间的用户
        for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
            // The contains check relies on CCUser.equals. The loop stops at the first user missing
            // from the previous list, so only one join is reported per event.
            if (!lastUsers.contains(ccUser)) {

                if (userRoomStatusListener != null) {
                    CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                    userRoomStatus.setUserId(ccUser.getUserId());
                    userRoomStatus.setUserName(ccUser.getUserName());
                    userRoomStatusListener.OnJoinRoomUser(userRoomStatus);
                }
                break;
            }

        }
    }

    /**
     * 寻找退出房间的用户
     *
     * @param lastUsers
     */
    private void notifyExitedUsers(ArrayList<CCUser> lastUsers) {
        // An empty or missing previous list reports nothing, so the first room-context event after
        // start never produces exit callbacks.
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || lastUsers == null || lastUsers.size() <= 0) {
            return;
        }

        // Stops at the first previous user no longer online, so only one exit is reported per
        // event.
        for (CCUser ccUser : lastUsers) {
            // 新的房间中没有包含上次房间中的某人
            if (!mRoomContext.getOnLineUsers().contains(ccUser)) {

                if (userRoomStatusListener != null) {
                    CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                    userRoomStatus.setUserId(ccUser.getUserId());
                    userRoomStatus.setUserName(ccUser.getUserName());
                    userRoomStatusListener.OnExitRoomUser(userRoomStatus);
                }
                break;
            }
        }
    }

    /**
     * 踢人事件
     *
     * @param data
     */
    @Override
    protected void KickOutListener(String data) {
        if (barLeyListener != null) {
            barLeyListener.onKickOut(data);
        }
        // Set after the listener runs. Once set, RoomContextListener no longer reconnects when our
        // own user disappears.
        isClosed = true;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * 上台
     *
     * @param data
     */
    @Override
    protected void QueueMaiListener(String data) {

        try {
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return;
            }

            queueTimestamp = ParseUtil.parseTimestamp(data);
            // The new list is parsed against the current one, so each user's lianmai status before
            // this event is available as getLianmaiStatusPre.
            ArrayList<CCUser> onLineUsers = ParseUtil.parseOnLineUsers(data, mRoomContext.getOnLineUsers());

            mRoomContext.setOnLineUsers(onLineUsers);

            if (barLeyListener != null) {
                barLeyListener.onQueueMai(data);
            }

            // 抱举手
            for (CCUser user : onLineUsers) {
                //举手判断(互动模式
                if (interactBean != null && interactBean.getLianmaiMode() == 1 && user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1) {
                    if (userHandListener != null)
                        userHandListener.UserHand(user);
                }
                // 切换老师上下台状态
                if (user.getUserRole() == 4) {
                    if (user.getLianmaiStatus() == 0)
                        speakStatus = 0;
                    else
                        speakStatus = 1;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到学生触发点名
     *
     * @param data
     */
    @Override
    protected void StartRollCallListener(String data) {
        try {
            namedInfo = ParseUtil.parseNamedInfo(data);
            if (userRole == 1) {
                if (receiveNamedListener != null) {
                    receiveNamedListener.onReceived(namedInfo.getDuration());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起点名的执行结果
     *
     * @param data
     */
    @Override
    protected void RollCallListListener(String data) {
        try {
            // Each new roll-call result starts a fresh answer set, so duplicate filtering is per
            // roll call.
            answeredUserIds.clear();
            NamedResult namedResult = ParseUtil.parseNamedResult(data);
            if (userRole == 0 || userRole == 4 && mRollCallListListener != null) {
                startNamedListener.onStartNamedResult(namedResult.isAllow(), namedResult.getNamedids());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 答到提示
     *
     * @param data
     */
    @Override
    protected void AnswerRollCallListener(String data) {
        try {
            String userId = ParseUtil.parseUserId(data);
            // Duplicate answers are dropped. The listener receives the list before this user is
            // added, so it does not contain userId yet.
            if (!answeredUserIds.contains(userId)) {

                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(userId, answeredUserIds);
                }

                answeredUserIds.add(userId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 页码改变
     *
     * @param data
     */
    @Override
    protected void PageChangeListener(String data) {
        if (docViewListener != null) {
            docViewListener.onImageView(data);
        }
    }

    /**
     * PPT动画
     *
     * @param data
     */
    @Override
    protected void PPtAnimationListener(String data) {
        if (docViewListener != null) {
            docViewListener.onWebView(data);
        }
    }

    /**
     * 画笔监听
     *
     * @param data
     */
    @Override
    protected void drawlistenerlistener(String data) {
        if (docViewListener != null) {
            docViewListener.onDrawData(data);
        }
    }

    /**
     * 用户设置
     *
     * @param data
     */
    @Override
    protected void usersettinglistener(String data) {
        try {
            UserSettingResult userSettingResult = ParseUtil.parseUserSetting(data);

            if (barLeyListener != null) {
                barLeyListener.switchSetting(userSettingResult);
            }

            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userSettingResult.getUserId())) {

                        // Save chat and draw first. A "reset" replaces the other settings but
                        // keeps these two flags as they were.
                        boolean chat = user.getUserSetting().isAllowChat();
                        boolean draw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSettingResult.getUserSetting());
                        if (userSettingResult.getChanged().equals("reset")) {
                            user.getUserSetting().setAllowChat(chat);
                            user.getUserSetting().setAllowDraw(draw);
                        }
                        break;
                    }
                }
            }

            // The same reset rule applies to our own settings held in interactBean, so both copies
            // stay consistent.
            if (interactBean != null && interactBean.getUserId().equals(userSettingResult.getUserId())) {
                boolean chat = interactBean.getUserSetting().isAllowChat();
                boolean draw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSettingResult.getUserSetting());
                if (userSettingResult.getChanged().equals("reset")) {
                    interactBean.getUserSetting().setAllowChat(chat);
                    interactBean.getUserSetting().setAllowDraw(draw);
                }
            }

            switch (userSettingResult.getChanged()) {
                case "hand_up":
                    if (barLeyListener != null) {
                        barLeyListener.onHandup(userSettingResult.getUserId(), userSettingResult.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat":
                    if (chatManagerListener != null) {
                        chatManagerListener.onGagOne(userSettingResult.getUserId(),userSettingResult.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_video"://是否关闭影音
                    applyVideoSetting(userSettingResult, false);
                    break;
                case "allow_audio"://是否关闭音频
                    applyAudioSetting(userSettingResult, false);
                    break;
                case "reset":
                    // A reset reapplies both audio and video, with reset=true passed to the media
                    // listener.
                    applyAudioSetting(userSettingResult, true);
                    applyVideoSetting(userSettingResult, true);
                    break;
                case "allow_draw":
                    // The draw and assistant flags are stored even when the callback is withheld
                    // because doubleSwitch is set.
                    allowDraw = userSettingResult.getUserSetting().isAllowDraw();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onAuth(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowDraw());
                    }
                    break;
                case "allow_assistant":
                    doubleTeacherSetUp = userSettingResult.getUserSetting().isSetupTeacher();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onSetTeacherStatus(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                    }
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyAudioSetting(UserSettingResult userSettingResult, boolean reset) {
        // 查询我自己的设置是否变化，从而刷新混音
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            // One-shot guard. When audioUpdated is set, the next audio setting for our own user
            // only clears the flag and returns, skipping both the engine call and the listener.
            if (audioUpdated) {
                audioUpdated = false;
                return;
            }
            // 操作混音  isAllowAudio
            if (engineType == 1) {
                if (workerThread != null) {
                    int status;
                    if (userSettingResult.getUserSetting().isAllowAudio()) {
                        status = workerThread.getRtcEngine().muteLocalAudioStream(false);
                    } else {
                        status = workerThread.getRtcEngine().muteLocalAudioStream(true);
                    }
                    // Records the requested audio state and the engine's return status in
                    // CCApi.log.
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onAudio: " + userSettingResult.getUserSetting().isAllowAudio() + "  调用muteLocal接口状态：" + status);
                }
            } else if (engineType == 2) {
                if (userSettingResult.getUserSetting().isAllowAudio()) {
                    ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                } else {
                    ZGConfigHelper.sharedInstance().enableMicNotUpdate(false);
                }
            } else {
                if (localStream2 != null) {
                    if (userSettingResult.getUserSetting().isAllowAudio()) {
                        localStream2.enableAudio();
                    } else {
                        localStream2.disableAudio();
                    }
                }
            }

        }

        // While audio is blocked and not overridden, the listener is always told that audio is
        // off, whatever the setting says.
        if (audioBlocked && !audioOverride) {
            if (mediaListener != null)
                mediaListener.onAudio(userSettingResult.getUserId(), false, reset);
        } else {
            if (mediaListener != null) {
                mediaListener.onAudio(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowAudio(), reset);
            }
        }

    }

    private void applyVideoSetting(UserSettingResult userSettingResult, boolean reset) {
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            // isJoined is a one-shot guard like audioUpdated. The first video setting for our own
            // user only clears it and returns.
            if (isJoined) {
                isJoined = false;
                return;
            }
            // 操作混音  isAllowVideo
            if (engineType == 1) {
                if (workerThread != null) {
                    if (userSettingResult.getUserSetting().isAllowVideo())
                        workerThread.getRtcEngine().muteLocalVideoStream(false);
                    else
                        workerThread.getRtcEngine().muteLocalVideoStream(true);
                }
            } else if (engineType == 2) {
                if (userSettingResult.getUserSetting().isAllowVideo()) {
                    ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                } else {
                    ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                }
            } else {
                if (localStream2 != null) {
                    if (userSettingResult.getUserSetting().isAllowVideo()) {
                        localStream2.enableVideo();
                    } else {
                        localStream2.disableVideo();
                    }
                }
            }
        }

        // Video reporting is gated by the same audioBlocked and audioOverride flags as audio, so a
        // block also reports video as off.
        if (audioBlocked && !audioOverride) {
            if (mediaListener != null)
                mediaListener.onVideo(userSettingResult.getUserId(), false, reset);
        } else {
            if (mediaListener != null) {
                mediaListener.onVideo(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowVideo(), reset);
            }
        }

    }

    /**
     * 助教下台
     */
    @Override
    protected void teatcherdownlistener() {
        if (teacherDownListener != null) {
            teacherDownListener.onTeacherDown();
        }
    }

    /**
     * 课程计时
     *
     * @param data
     */
    @Override
    protected void roomtimerlistener(String data) {
        try {
            long[] time = ParseUtil.parseRoomTimer(data);
            if (roomTimerListener != null) {
                // A negative second value means the timer stopped. Otherwise both values go to
                // onTimer unchanged.
                if (time[1] < 0) {
                    roomTimerListener.onStop();
                } else {
                    roomTimerListener.onTimer(time[0], time[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布投票
     *
     * @param data
     */
    @Override
    protected void startanswerlistener(String data) {
        try {
            Vote vote = ParseUtil.parseVote(data);
            if (rollCallListener != null) {
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 终止投票
     *
     * @param data
     */
    @Override
    protected void stopanswerlister(String data) {
        try {
            String voteId = ParseUtil.parseVoteId(data);
            if (rollCallListener != null) {
                rollCallListener.onStop(voteId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知投票结果
     *
     * @param data
     */
    @Override
    protected void answerresultlistener(String data) {
        try {
            VoteResult voteResult = ParseUtil.parseVoteResult(data);
            if (rollCallListener != null) {
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布锁屏监听
     *
     * @param data
     */
    @Override
    protected void locklistener(String data) {
        try {
            JSONObject jsonObject = ParseUtil.parseLockData(data);
            String id = jsonObject.getString("id");
            boolean lock = jsonObject.getBoolean("lock");
            if (lockListener != null) {
                // Listeners are told before the local copies change, so they still see the
                // previous lock state. Parse errors are silently dropped.
                lockListener.onLock(id, lock);
            }
            if (interactBean.getUserId().equals(id)) {
                interactBean.setLock(lock);
            }
            for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
                if (ccUser.getUserId().equals(id)) {
                    ccUser.setLock(lock);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 设备故障监听
     *
     * @param data
     */
    @Override
    protected void devicefaillistener(String data) {
        try {
            // Both "userid" and "name" are required. If either is missing, no error callback is
            // made.
            JSONObject jsonObject = new JSONObject(data);
            if (publishErrorListener != null) {
                publishErrorListener.onError(jsonObject.getString("userid"), jsonObject.getString("name"));
            }
        } catch (JSONException e) {
        }
    }
}
