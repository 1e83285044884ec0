/*
 * Receives server-pushed classroom events from the socket, appends each raw payload with a
 * timestamp to CCSocket.log, and hands the first event argument, as a String, to an abstract hook
 * that a subclass implements. bindInteractEvent ties each listener field to its event name from
 * SocketManager, and SocketManager.init calls it on every new socket, right after the lifecycle
 * listeners are bound. On the sending side, dealWithMsg checks chat text before the subclass sends
 * it, and updateUserSetting builds a settings payload and passes it to emit. The hooks run on the
 * thread the socket library delivers events on, not necessarily the UI thread.
 */
package com.bokecc.sskt.base.socket;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.exception.ChatMsgIllegalException;
import com.bokecc.sskt.base.util.CollectCrashToFile;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Subclasses get one hook per event and receive the payload unparsed, so all parsing and error
 * handling of the content is up to them.
 */
public abstract class SocketEvent extends SocketManager {
    private static final String TAG = SocketEvent.class.getSimpleName();

    /**
     * Like every listener here, it expects the event to carry at least one argument, a String.
     * With no arguments the index throws ArrayIndexOutOfBoundsException, and with a non-String
     * first argument the cast throws ClassCastException, both before the hook runs.
     */
    protected Emitter.Listener mChatMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            // The log entry is written before the hook is called, so a payload that makes the hook
            // throw is still recorded in the file.
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + CHAT_MESSAGE + " ->" + (String) objects[0]);
            chatmessagelistener((String) objects[0]);
        }
    };

    /**
     * Bound to CHAT_IMG, whose wire name is "media_chat", not "chat_message". It follows the same
     * log-then-dispatch pattern.
     */
    protected Emitter.Listener mChatImageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + CHAT_IMG + " ->" + (String) args[0]);
            chatimagelistener((String) args[0]);
        }
    };

    /**
     * The server's "publish_stream" event reaches the subclass as startlivelistener.
     */
    protected Emitter.Listener mStartLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + START_LIVE_RECEIVE + " ->" + (String) objects[0]);
            startlivelistener((String) objects[0]);
        }
    };

    /**
     * The server's "end_stream" event reaches the subclass as stoplistener.
     */
    protected Emitter.Listener mStopLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + STOP_LIVE_RECEIVE + " ->" + (String) objects[0]);
            stoplistener((String) objects[0]);
        }
    };

    /**
     * Bound to USER_USER_COUNT ("room_user_count"), so each room head-count push reaches
     * roomusercountlistener.
     */
    protected Emitter.Listener mRoomCountListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + USER_USER_COUNT + " ->" + (String) objects[0]);
            roomusercountlistener((String) objects[0]);
        }
    };

    protected Emitter.Listener mAnnouncementListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ANNOUNCEMENT_RECEIVE + " ->" + (String) objects[0]);
            AnnouncementListener((String) objects[0]);
        }
    };

    /**
     * Room-wide settings arrive on "switch_settings". Per-user settings use a separate event,
     * handled by mUserSettingListener.
     */
    protected Emitter.Listener mRoomSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ROOM_SETTING_RECEIVE + " ->" + (String) objects[0]);
            RoomSettingListener((String) objects[0]);

        }
    };

    protected Emitter.Listener mRoomContextListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ROOM_CONTEXT + " ->" + (String) objects[0]);
            RoomContextListener((String) objects[0]);
        }
    };

    protected Emitter.Listener mKickOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + KICK_OUT + " ->" + (String) args[0]);
            KickOutListener((String) args[0]);
        }
    };

    /**
     * Bound to SPEAK ("speak_context"), so speaking-queue updates go to QueueMaiListener.
     */
    protected Emitter.Listener mQueueMaiListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + SPEAK + " ->" + (String) args[0]);
            QueueMaiListener((String) args[0]);
        }
    };

    /**
     * The three roll-call events (start, list, answer) each have their own listener and hook. The
     * subclass must keep any roll-call state across them.
     */
    protected Emitter.Listener mStartRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + START_ROLL_CALL + " ->" + (String) args[0]);
            StartRollCallListener((String) args[0]);
        }
    };

    protected Emitter.Listener mRollCallListListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ROLL_CALL_LIST + " ->" + (String) objects[0]);
            RollCallListListener((String) objects[0]);
        }
    };

    protected Emitter.Listener mAnswerRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ANSWER_ROLL_CALL + " ->" + (String) objects[0]);
            AnswerRollCallListener((String) objects[0]);
        }
    };

    /**
     * Slide page changes and slide animation steps come in as two separate events, handled by this
     * listener and mPPtAnimationListener.
     */
    protected Emitter.Listener mPageChangeListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + PAGE_CHANGE + " ->" + (String) objects[0]);
            PageChangeListener((String) objects[0]);
        }
    };

    protected Emitter.Listener mPPtAnimationListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ANIMATION_CHANGE + " ->" + (String) args[0]);
            PPtAnimationListener((String) args[0]);
        }
    };

    protected Emitter.Listener mDrawListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Unlike the other entries, this one has no " ->" separator, so the payload follows
            // the event name directly. For example, "[time]: draw{...}".
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + DRAW + (String) args[0]);
            drawlistenerlistener((String) args[0]);
        }
    };

    /**
     * Listens on the same "switch_user_settings" event that updateUserSetting emits on.
     */
    protected Emitter.Listener mUserSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + SWITCH_USER_SETTING + " ->" + (String) objects[0]);
            usersettinglistener((String) objects[0]);
        }
    };

    /**
     * The hook takes no argument, so the payload is only logged. The String cast for the log still
     * runs, so the event must still carry a String argument.
     */
    protected Emitter.Listener mTeacherDownListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + TEACHER_DOWN + " ->" + (String) objects[0]);
            teatcherdownlistener();
        }
    };

    protected Emitter.Listener mRoomTimerListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ROOM_TIMER + " ->" + (String) objects[0]);
            roomtimerlistener((String) objects[0]);
        }
    };

    /**
     * Start vote, stop vote and vote result arrive as three events with three separate hooks.
     */
    protected Emitter.Listener mStartAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + START_ANSWER + " ->" + (String) args[0]);
            startanswerlistener((String) args[0]);
        }
    };

    protected Emitter.Listener mStopAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + STOP_ANSWER + " ->" + (String) args[0]);
            stopanswerlister((String) args[0]);
        }
    };

    protected Emitter.Listener mAnswerResultListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ANSWER_RESULT + " ->" + (String) args[0]);
            answerresultlistener((String) args[0]);
        }
    };

    /**
     * Bound to LOCK ("speak_lock").
     */
    protected Emitter.Listener mLockListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + LOCK + " ->" + (String) objects[0]);
            locklistener((String) objects[0]);
        }
    };

    protected Emitter.Listener mDeviceFailListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + DEVICE_FAIL + " ->" + (String) objects[0]);
            devicefaillistener((String) objects[0]);
        }
    };

    protected Emitter.Listener mRouterListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" +
                    CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                    "]: " + ROUTER + " ->" + (String) objects[0]);
            routerlistener((String) objects[0]);
        }
    };

    @Override
    protected void bindInteractEvent() {
        mSocket.on(CHAT_MESSAGE, mChatMessageListener);
        mSocket.on(CHAT_IMG, mChatImageListener);
        mSocket.on(START_LIVE_RECEIVE, mStartLiveListener);
        mSocket.on(STOP_LIVE_RECEIVE, mStopLiveListener);
        mSocket.on(USER_USER_COUNT, mRoomCountListener);
        mSocket.on(ANNOUNCEMENT_RECEIVE, mAnnouncementListener);
        mSocket.on(ROOM_SETTING_RECEIVE, mRoomSettingListener);
        mSocket.on(ROOM_CONTEXT, mRoomContextListener);
        mSocket.on(KICK_OUT, mKickOutListener);
        mSocket.on(SPEAK, mQueueMaiListener);
        mSocket.on(START_ROLL_CALL, mStartRollCallListener);
        mSocket.on(ROLL_CALL_LIST, mRollCallListListener);
        mSocket.on(ANSWER_ROLL_CALL, mAnswerRollCallListener);
        mSocket.on(PAGE_CHANGE, mPageChangeListener);
        mSocket.on(ANIMATION_CHANGE, mPPtAnimationListener);
        mSocket.on(DRAW, mDrawListener);
        mSocket.on(SWITCH_USER_SETTING, mUserSettingListener);
        mSocket.on(TEACHER_DOWN, mTeacherDownListener);
        mSocket.on(ROOM_TIMER, mRoomTimerListener);
        mSocket.on(START_ANSWER, mStartAnswerListener);
        mSocket.on(STOP_ANSWER, mStopAnswerListener);
        mSocket.on(ANSWER_RESULT, mAnswerResultListener);
        mSocket.on(LOCK, mLockListener);
        mSocket.on(DEVICE_FAIL, mDeviceFailListener);
        mSocket.on(ROUTER, mRouterListener);
    }

    /**
     * Only checks the text and sends nothing; the caller sends after it returns. A null or empty
     * message throws. Length is counted in UTF-16 chars: 399 passes and 400 throws, and a
     * character outside the BMP counts as 2.
     */
    protected void dealWithMsg(String msg) throws ChatMsgIllegalException {
        if (TextUtils.isEmpty(msg)) throw new ChatMsgIllegalException("禁止发送空消息");
        if (msg.length() >= 400) throw new ChatMsgIllegalException("聊天内容超出字符限制");
        // Logs the full message text at info level.
        Log.i(TAG, "send chat message [ " + msg + " ]");
    }

    /**
     * Receives the raw chat payload exactly as the server sent it.
     */
    protected abstract void chatmessagelistener(String msg);

    protected abstract void chatimagelistener(String msg);

    protected abstract void startlivelistener(String args);

    protected abstract void stoplistener(String args);

    protected abstract void AnnouncementListener(String args);

    protected abstract void RoomSettingListener(String args);

    protected abstract void RoomContextListener(String args);

    protected abstract void KickOutListener(String objects);

    protected abstract void QueueMaiListener(String objects);

    protected abstract void StartRollCallListener(String objects);

    protected abstract void RollCallListListener(String objects);

    protected abstract void AnswerRollCallListener(String objects);

    protected abstract void roomusercountlistener(String args);

    protected abstract void PageChangeListener(String objects);

    protected abstract void drawlistenerlistener(String args);

    protected abstract void PPtAnimationListener(String args);

    protected abstract void usersettinglistener(String args);

    protected abstract void roomtimerlistener(String args);

    protected abstract void startanswerlistener(String args);

    protected abstract void stopanswerlister(String args);

    protected abstract void answerresultlistener(String args);

    protected abstract void locklistener(String args);

    /**
     * Unlike the other hooks, this one gets no payload.
     */
    protected abstract void teatcherdownlistener();

    protected abstract void devicefaillistener(String args);

    protected abstract void routerlistener(String args);

    /**
     * Adds "userId" and "value" to the caller's object, overwriting any keys of the same name. The
     * flag is stored as the text "true"/"false", not a JSON boolean. For example, userId "u1" with
     * isSetting true adds {"userId":"u1","value":"true"}.
     */
    protected void updateUserSetting(JSONObject jsonObject, boolean isSetting, String userId) throws
            JSONException {
        jsonObject.put("userId", userId);
        jsonObject.put("value", String.valueOf(isSetting));
        Log.e(TAG, jsonObject.toString());
        // Sends the object as a JSON string, not a JSONObject. emit logs and drops it when the
        // socket is not connected, so no error reaches the caller.
        emit(SWITCH_USER_SETTING, jsonObject.toString());
    }
}
