package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.OkhttpNet.OKHttpStatusListener;
import com.bokecc.sskt.base.OkhttpNet.OKHttpUtil;
import com.bokecc.sskt.base.OkhttpNet.ProgressListener;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.exception.InitializeException;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG = CCAtlasClient.class.getSimpleName();

    /**
     * Holder idiom: the singleton is built on first use, with class initialisation keeping
     * creation to one instance. CCInteractSDK must already hold a context by then.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK
                .getInstance().getContext());
    }

    private static class NumberHolder {
        private List<Long> numbers = new ArrayList<>();

        /**
         * Reports only the count, not the numbers themselves.
         */
        @Override
        public String toString() {
            return "Number [num=" + numbers.size() + "]";
        }
    }

    /**
     * 成功后从流列表中移除该流并回调
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack {

        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        /**
         * The stream leaves subscribedStreams before the caller is notified, so the callback sees
         * the updated list. On failure the stream stays in the list.
         */
        public void removeStreamAndNotify(Void result) {
            subscribedStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onSuccess(Object result) {
            removeStreamAndNotify((Void) result);
        }

        @Override
        public void onFailure(int code, String msg) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }

    private NamedInfo namedInfo;
    private String sessionId;

    private CCInteractBean interactBean;

    private int clientType;
    private int userRole;

    private int audioBitrate;

    private OnSwitchSpeak switchSpeakListener;

    /**
     * 录制状态
     */
    private int recordStatus = 0;

    /**
     * 上麦引擎类型，2：zego
     */
    private int engineType = 0;


    private SharedPreferences preferences;
    private ApiClient atlasApi;

    /**
     * Volatile so that a room context set on one thread is seen by network callbacks on another.
     */
    public volatile RoomContext mRoomContext;
    /**
     * 老师将学员踢下麦
     */
    public void teacherDownSpeak(final String userId,
            final CCAtlasCallBack<Void> callback) {
        // A null userId means the local user is taken down.
        atlasApi.getPresenterDown(userId == null ? interactBean.getUserId() : userId,interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    CCAtlasCallBack<Void> stub = callback;
                    // Success is reported before the local stream is removed. All local teardown
                    // sits inside the callback null check, so a null callback skips it.
                    CCAtlasClient.this.notifySuccess(stub, null);
                    if(engineType == 1) {
                        // Matching is by substring, so any userId that contains the local user id
                        // counts as the local user and triggers local teardown.
                        if(userId != null && userId.contains(interactBean.getUserId())){
                            // Engine 1 streams are keyed by the aid, so the worker engine is set
                            // to 2 before that stream id is removed.
                            configWorkerEngine(2);
                            atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),String.valueOf(interactBean.getAid()),clientType,audioBitrate,System.currentTimeMillis(),null);
                            if(switchSpeakListener!=null){
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    }
                    else if(engineType == 2) {
                        if(userId != null && userId.contains(interactBean.getUserId())){
                            // Engine 2 streams are keyed by the zego stream id rather than the
                            // aid.
                            atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),interactBean.getZegoStreamId(),clientType,audioBitrate,System.currentTimeMillis(),null);
                            if(switchSpeakListener!=null){
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    }
                    else {
                        // For engine types other than 1 and 2, the local publish is stopped
                        // whatever userId was given.
                        CCAtlasClient.this.doUnpublish(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    // 260 is the code this class reports for every network failure. The message
                    // may be null.
                    CCAtlasClient.this.notifyFailure(260, t.getMessage(),callback);
                }
            }
        });
    }

    /**
     * 助教将学生踢下麦
     */
    public void assistantDownSpeakStatus(final String userId,
            final CCAtlasCallBack<Void> callback) {
        atlasApi.getAssistDown(userId == null ? interactBean.getUserId() : userId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    CCAtlasCallBack<Void> stub = callback;
                    CCAtlasClient.this.notifySuccess(stub, null);

                    // Unlike teacherDownSpeak, no userId check is made here. The local stream is
                    // always torn down once the server call succeeds and a callback is present.
                    if(engineType == 1) {
                        configWorkerEngine(2);
                        atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),String.valueOf(interactBean.getAid()),clientType,audioBitrate,System.currentTimeMillis(),null);
                        if(switchSpeakListener!=null){
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    }
                    else if(engineType == 2) {
                        atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),interactBean.getZegoStreamId(),clientType,audioBitrate,System.currentTimeMillis(),null);
                        if(switchSpeakListener!=null){
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    }
                    else {
                        CCAtlasClient.this.doUnpublish(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    CCAtlasClient.this.notifyFailure(260, t.getMessage(),callback);
                }
            }
        });
    }

    /**
     * Failures are reported with code 260 and the throwable's message.
     */
    private void requestSpeak(String roomId, String userId, String type, String operate, final CCAtlasCallBack<Void> callback) {
        atlasApi.updateSpeakStatus(roomId, userId, type, operate, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if(callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if(callback != null) {
                    callback.onFailure(260, t.getMessage());
                }
            }
        });
    }

    /**
     * Failures are swallowed, so the callback hears only about success.
     */
    public void assistantUpdateSpeakStatus(String roomId, final String userId, final String type, final String status, final CCAtlasCallBack<Void> callback) {
        atlasApi.reportAssistResult(roomId, userId, type, status, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if(callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    private void closeSpeak(String userId ,final CCAtlasCallBack<Void> callback) {
        // The server preSpeak call is used to end speaking for userId in the current room.
        atlasApi.preSpeak(userId,interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    CCAtlasCallBack<Void> stub = callback;
                    CCAtlasClient.this.notifySuccess(stub, null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    CCAtlasClient.this.notifyFailure(260, t.getMessage(),callback);
                }
            }
        });
    }

    private OnUserSyncMessageListener userSyncListener;

    /**
     * 发送用户同步信息
     */
    public void dealUserSync(long time) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("time", System.currentTimeMillis());
            json.put("type", "list_sync");
            data.put("userid",getInteractBean().getUserId());
            data.put("timestamp",time);
            json.put("data",data);
            // Publishing is skipped when no room has been joined.
            if (interactBean != null) {
                MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),json.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置用户同步监听
     */
    public void setUserSyncMessageListener(OnUserSyncMessageListener listener){
        this.userSyncListener = listener;
    }
    private OnDocSyncMessageListener docSyncListener;
    /**
     * 发送白板同步信息
     */
    public void dealDocSync(String userId,String pageData, long time) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("time", System.currentTimeMillis());
            json.put("type", "doc_sync");
            data.put("userid",userId);
            data.put("timestamp",time);
            data.put("pageData",pageData);
            json.put("data",data);
            // There is no interactBean check here, unlike dealUserSync. It must only be called
            // after joining a room.
            MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),json.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置白板同步监听
     */
    public void setDocSyncMessageListener(OnDocSyncMessageListener listener){
        this.docSyncListener = listener;
    }

    /**
     * 获取时间
     */
    private String getTime(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone, so 0 ms shows as midnight only in UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(new Date(time));
    }

    /**
     * 上传日志到服务器
     */
    public void CCReportLogInfo(){
        // Uploading needs both a joined room and a session. Otherwise it returns quietly.
        if(interactBean == null || sessionId == null){
            return;
        }
        // The room id is used as the log upload path.
        String uploadLogPathUrl = interactBean.getRoom().getRoomId();
        atlasApi.getOssLogToken(sessionId, uploadLogPathUrl, new EasyCallback(){

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                //得到压缩 log 文件的本地地址
                String LogFilePathUrl = CollectCrashToFile.getInstance().setZipFile();
                // A null path means no zip was produced, and nothing is uploaded.
                if (LogFilePathUrl == null) {
                    return;
                }
                final File file = new File(LogFilePathUrl);
                try {
                    // The first request returns the OSS form fields (accessid, policy, signature,
                    // dir, host). A second request posts the zip to host with them.
                    OKHttpUtil.updateFileWithProgress(CCInteractSDK.getInstance().getContext(), response.url(), file, null, new OKHttpStatusListener() {
                        @Override
                        public void onSuccessed(String result) {
                            Log.e(TAG, result);
                            try{
                                //接口获取错误文件上传所需参数
                                JSONObject json = new JSONObject(result);
                                Map<String, String> data = new HashMap<String, String>();
                                data.put("OSSAccessKeyId", json.getString("accessid"));
                                data.put("policy", json.getString("policy"));
                                data.put("signature", json.getString("signature"));
                                long timestmp = System.currentTimeMillis();
                                // The object key is dir plus the local zip name, for example
                                // "logs/a.zip".
                                data.put("key", json.getString("dir") + "/" + file.getName() );//log 使用原始命名方式
                                // Asks OSS to answer a form upload with 200 instead of its default
                                // 204.
                                data.put("success_action_status","200");
                                String host = json.getString("host");
                                OKHttpUtil.updateFile(
                                        CCInteractSDK.getInstance().getContext()
                                        , host
                                        , file
                                        , data, new OKHttpStatusListener() {
                                            @Override
                                            public void onSuccessed(String result) {
                                                Log.e(TAG,"onSuccessed: crash file"+ result);
                                            }

                                            @Override
                                            public void onFailed(int errorCode, String msg) {

                                            }
                                        });
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onProgressChanged(long bytesRead, long contentLength) {
                        }

                        @Override
                        public void onProgressStart(long totalBytes) {
                        }

                        @Override
                        public void onProgressFinish() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    public void put(String key, String value) {
        // An empty key is ignored silently on write, while the getters throw for it.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // apply writes asynchronously. deleteContent uses commit, which blocks until the clear is
        // stored.
        edit.apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return preferences.getString(key, defValue);
    }



    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public boolean getBoolean(String key) {
        // A missing boolean key reads as true.
        return getBoolean(key, true);
    }



    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public void deleteContent(Context context) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public void getUserCount() {
        checkSdkInitialized();
        emitUserCount();
    }

    void emitUserCount() {
        emit("room_user_count");
    }

    public boolean studentNamed() {
        // Answering needs role 1 and a received rollcall in namedInfo. Without one, nothing is
        // sent and false is returned.
        if (this.userRole == 1 && namedInfo != null) {
            try {
                emitAnswerRollcall(namedInfo.getPublisherId(),
                        namedInfo.getRollcallId(), interactBean.getUserId(),
                        interactBean.getUserName());
                return true;
            } catch (JSONException e1) {
                LogUtil.e(TAG, e1.getMessage());
            }
        }
        return false;
    }

    public boolean startNamed(long time) {
        // Only roles 0 and 4 may start a rollcall.
        if (this.userRole == 0
                || this.userRole == 4) {
            try {
                emitStartRollcall(interactBean.getUserId(), time);
                return true;
            } catch (JSONException e1) {
                LogUtil.e(TAG, e1.getMessage());
            }
        }
        return false;
    }

    void emitStartRollcall(String userId, long duration) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("publisherId", userId);
        // The rollcall id is the starter's own user id, so repeated rollcalls from one user share
        // an id.
        json.put("rollcallId", userId);
        // The duration is passed through unchanged from the time given to startNamed.
        json.put("duration", duration);
        Log.e(TAG, "startNamed: " + json.toString());
        emit("start_rollcall", json.toString());
    }

    void emitAnswerRollcall(String rollcallId, String publisherId,
            String userId, String userName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("publisherId", publisherId);
        json.put("rollcallId", rollcallId);
        json.put("userId", userId);
        json.put("userName", userName);
        emit("answer_rollcall", json.toString());
    }

    /**
     * 发送投票答案
     * 
     * @param voteId
     *            投票 ID
     * @param publisherId
     *            投票发布者 ID
     * @param selected
     *            是否是单选，false 为 多选
     * @param selectedOptions
     *            投票选项数组
     */
    public void sendVoteSelected(String voteId, String publisherId,
            boolean selected,
            ArrayList<Integer> selectedOptions) {
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(publisherId)
                || selectedOptions == null || selectedOptions.size() == 0) {
            throw new NullPointerException("请检查参数");
        }

        // Single choice must carry exactly one option. Multi choice accepts one or more.
        if (selected && selectedOptions.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }
        try {
            emitReplyVote(voteId, publisherId, interactBean.getUserName(),
                    selected, selectedOptions);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    void emitReplyVote(String voteId, String publisherId, String userName,
            boolean selected, ArrayList<Integer> selectedOptions)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("voteId", voteId);
        json.put("publisherId", publisherId);
        json.put("userName", userName);
        // Single choice sends a bare integer. Multi choice sends an array in list order.
        if (selected) {
            json.put("voteOption", selectedOptions.get(0));
        } else {
            JSONArray array = new JSONArray();
            for (int index = 0; index < selectedOptions.size(); index++) {
                array.put(index, selectedOptions.get(index));
            }
            json.put("voteOption", array);
        }
        Log.e(TAG, json.toString());
        emit("reply_vote", json.toString());
    }

    /**
     * 头脑风暴答案
     * 
     * @param brainstormId
     *            头脑风暴 ID
     * @param brainstormTitle
     *            答案标题
     * @param answerContent
     *            答案内容
     */
    public void sendBrainStomData(String brainstormId, String answerContent,String brainstormTitle) {
        // The title is not checked and may be empty.
        if (TextUtils.isEmpty(brainstormId) || TextUtils.isEmpty(answerContent)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            emitBrainstomReply(brainstormId, interactBean.getUserId(),
                    answerContent, interactBean.getUserName(), brainstormTitle,
                    interactBean.getLiveTime());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 头脑风暴
     */
    void emitBrainstomReply(String replyId, String uid, String answerContent,
            String uname, String brainstormTitle, String liveTime)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", replyId);
        json.put("uid", uid);
        json.put("title", brainstormTitle);
        json.put("uname", uname);
        json.put("reply", answerContent);
        long start = System.currentTimeMillis();
        // The reply time is in seconds since the live start, and liveTime must hold epoch
        // milliseconds. For example, now = 1,000,000 ms and liveTime "940000" gives 60. A null or
        // non-numeric liveTime throws NumberFormatException, which the JSONException catch in
        // sendBrainStomData does not catch.
        long currentTime = (start - Long.valueOf(liveTime)) / 1000;
        JSONObject routerJson = new JSONObject();
        routerJson.put("type", "brainstom");
        routerJson.put("action", "reply_brainstom");
        routerJson.put("time", currentTime);
        routerJson.put("data", json);
        Log.e(TAG, routerJson.toString());
        emit("router", routerJson.toString());
    }

    /**
     * 奖杯奖励
     * 
     * @param uid
     * @param uname
     */
    public boolean ccSendCupData(String uid, String uname) {
        // Only roles 0 and 4 may send a cup, and only while the room is live. An empty uid sends
        // nothing.
        if ((this.isRoomLive())
                && (userRole == 0 || userRole == 4)) {
            if(TextUtils.isEmpty(uid)) {
                return false;
            }
            // The online user list must be loaded, but uid is not checked against it.
            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                try {
                    emitCupReward(uid, uname, interactBean.getUserId());
                    return true;
                } catch (JSONException e1) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 奖杯奖励
     * 
     * @param sender  发送者ID
     * @throws JSONException
     */
    void emitCupReward(String id, String uid, String sender)
            throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray replyArray = new JSONArray();
        // The reward id is the device serial, so every reward sent from one device carries the
        // same id.
        json.put("id", Build.SERIAL);
        // id is the receiver's user id and uid is the receiver's name, matching how ccSendCupData
        // passes them.
        json.put("uid", id);
        json.put("uname", uid);
        json.put("sender", sender);
        // Reward time is in epoch seconds, unlike the brainstorm reply, which counts from the live
        // start.
        long currentTime = System.currentTimeMillis() / 1000;
        JSONObject routerJson = new JSONObject();
        routerJson.put("type", "reward");
        routerJson.put("action", "cup");
        routerJson.put("time", currentTime);
        routerJson.put("data", json);
        Log.e(TAG, routerJson.toString());
        emit("router", routerJson.toString());
    }

    /**
     * 发送鲜花打赏
     */
    public boolean ccSendFlowerData() {
        // Only role 1 may send flowers, and only while the room is live.
        if ((this.isRoomLive()) && userRole == 1) {
            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                String uid = null;
                String uname = null;
                // If several users have role 0, the last one in the list is chosen. If there are
                // none, uid and uname stay null, and org.json drops keys put with null, so the
                // payload has no uid or uname.
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserRole() == 0) {
                        uid = user.getUserId();
                        uname = user.getUserName();
                    }
                }
                try {
                    emitFlowerReward(uid, uname, interactBean.getUserId());
                    return true;
                } catch (JSONException e1) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 鲜花打赏事件
     * 
     * @param sender 发送者ID
     * @throws JSONException
     */
    void emitFlowerReward(String id, String uid, String sender)
            throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray replyArray = new JSONArray();
        json.put("id", Build.SERIAL);
        json.put("uid", id);
        json.put("uname", uid);
        json.put("sender", sender);
        long currentTime = System.currentTimeMillis() / 1000;
        JSONObject routerJson = new JSONObject();
        routerJson.put("type", "reward");
        routerJson.put("action", "flower");
        routerJson.put("time", currentTime);
        routerJson.put("data", json);
        Log.e(TAG, routerJson.toString());
        emit("router", routerJson.toString());
    }

    public Room getRoom() {
        checkSdkInitialized();
        if (interactBean == null) {
            try {
                // The exception is only logged. With interactBean null, the return below then
                // throws NullPointerException.
                throw new InitializeException("please call CCInteractSession.joinRoom()");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        return interactBean.getRoom();
    }

    /**
     * 获取自定义聊天图片的上传地址
     */
    public void getUpLoadImageUrl(String type, long imgSize, final CCAtlasCallBack<String> callback) {
        // Requires a joined room and a session id. A null interactBean throws here.
        atlasApi.addDocument(sessionId,type,imgSize,interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // On a parse failure the error is only printed, and the callback receives neither
                // success nor failure.
                try {
                    String responseStr = response.string();
                    String imageUrl = ParseUtil.getUploadImageUrl(responseStr);
                    notifySuccess(callback, imageUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callback);
            }
        });
    }

    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callback){
        atlasApi.getChatImageToken(interactBean.getUserId(),interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // A parse error is only printed, and the callback is never called.
                try {
                    PicToken picToken = ParseUtil.parsePicToken(response.string());
                    notifySuccess(callback, picToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callback);
            }
        });
    }

    public int getRecorderStatus() {
        return recordStatus;
    }
}
