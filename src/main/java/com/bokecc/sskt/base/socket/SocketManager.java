/*
 * Manages one socket.io client connection. init releases any previous socket on a background
 * thread and builds a new one with up to 5 reconnection attempts. It then binds the lifecycle
 * listeners (bindBaseEvent) and the subclass's event listeners (bindInteractEvent). Lifecycle
 * events are logged to CCSocketStatus.log and turned into the abstract callbacks onConnet,
 * onReconnecting, onReconnect and onDisconnect, plus an optional OnDisconnectListener. The
 * lifecycle listeners share reconnectCount, errorCount and closing. A first connect and every init
 * reset the counters, and init also clears closing. disconnet sets closing so that an intentional
 * shutdown does not reach the disconnect listener.
 */
package com.bokecc.sskt.base.socket;

import android.util.Log;

import com.bokecc.sskt.base.util.CollectCrashToFile;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Arrays;


public abstract class SocketManager {
    private static final String TAG = SocketManager.class.getSimpleName();

    /**
     * Null until init's thread assigns it, and null again after release. Each init replaces the
     * whole instance rather than reconnecting the old one.
     */
    protected Socket mSocket;
    /**
     * Wire names of the server events. Each must match the server exactly, or the bound listener
     * never fires.
     */
    protected static final String CHAT_MESSAGE = "chat_message";
    protected static final String CHAT_IMG = "media_chat";
    protected static final String REPLY_VOTE = "reply_vote";
    protected static final String START_LIVE_RECEIVE = "publish_stream";
    protected static final String STOP_LIVE_RECEIVE = "end_stream";
    protected static final String USER_USER_COUNT = "room_user_count";
    protected static final String ANNOUNCEMENT_RECEIVE = "announcement";
    protected static final String ROOM_SETTING_RECEIVE = "switch_settings";
    protected static final String ROOM_CONTEXT = "room_context";
    protected static final String KICK_OUT = "kick_out";
    protected static final String SPEAK = "speak_context";

    protected static final String START_ROLL_CALL = "start_rollcall";
    protected static final String ROLL_CALL_LIST = "rollcall_list";
    protected static final String ANSWER_ROLL_CALL = "answer_rollcall";

    protected static final String PAGE_CHANGE = "page_change";
    protected static final String ANIMATION_CHANGE = "animation_change";

    protected static final String DRAW = "draw";

    protected static final String SWITCH_USER_SETTING = "switch_user_settings";
    protected static final String TEACHER_DOWN = "warn_teacher_selfdown";
    protected static final String ROOM_TIMER = "room_timer";
    protected static final String START_ANSWER = "start_vote";
    protected static final String STOP_ANSWER = "stop_vote";
    protected static final String ANSWER_RESULT = "vote_result";
    protected static final String LOCK = "speak_lock";
    protected static final String DEVICE_FAIL = "device_fail";
    protected static final String ROUTER = "router";

    /**
     * Called only for a disconnect that happens while closing is false, that is, one not caused by
     * disconnet.
     */
    public interface OnDisconnectListener {
        void onDisconnect();
    }

    /**
     * Counts "reconnecting" events since the last first-connect or init. reconnect_failed compares
     * it with 5.
     */
    private int reconnectCount = 0;
    /**
     * Counts "connect_error" events since the last first-connect or init.
     */
    private int errorCount = 0;
    private boolean closing = false;
    /**
     * Null by default, in which case a disconnect is only written to the status log.
     */
    OnDisconnectListener disconnectListener;

    protected void bindBaseEvent() {
        // Registered with once, so onConnet and the counter reset run only for the first connect
        // event of each socket. A later connect event on the same socket is not handled here.
        mSocket.once("connect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Log.i(TAG, "--socket-- connect ----");
                reconnectCount = 0;
                errorCount = 0;
                onConnet();
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "connect");
            }
        });

        mSocket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "disconnect");
                // closing is true between disconnet and the next init, so a disconnect we caused
                // ourselves is logged but not reported.
                if (!closing && disconnectListener != null) {
                    disconnectListener.onDisconnect();
                    Log.i(TAG, "--socket-- disconnect ---- " + Arrays.toString(objects));
                }
            }
        });

        mSocket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "connect timeout");
            }
        });

        mSocket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "connect error");
                errorCount++;
                if (reconnectCount < 5) {
                    int count = errorCount;
                }
            }
        });

        mSocket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "onReconnecting");
                Log.i(TAG, "--socket-- onReconnecting ---- ");
                // Incremented once per attempt. With reconnectionAttempts set to 5, it can reach 5
                // before reconnect_failed.
                reconnectCount++;
                onReconnecting();
            }
        });

        mSocket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "onReconnect");
                Log.i(TAG, "--socket-- onReconnect ---- ");
                onReconnect();
            }
        });

        mSocket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "onReconnect error");
                if (reconnectCount < 5) {
                    int count = errorCount;
                }
            }
        });

        mSocket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log", "["
                        + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) +
                        "]: " + "onReconnect failed");
                Log.i(TAG, "--socket-- onReconnect failed ---- ");
                // Reports a final disconnect when either counter has reached 5. For example, five
                // reconnecting events give reconnectCount == 5, so onDisconnect runs even if
                // errorCount is lower.
                if (reconnectCount >= 5 || errorCount >= 5) {
                    onDisconnect();
                }
            }
        });
    }

    /**
     * Runs on a new thread and returns at once, so mSocket is not yet set when this method
     * returns. Any exception is logged on that thread, not passed to the caller.
     * Each thread swaps the socket under the manager's lock, so inits in a row leave one socket
     * with its listeners bound once.
     */
    protected void init(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SocketManager.this) {
                try {
                    // Runs under the same monitor as the synchronized release, so this re-entry
                    // does not block. The old socket is closed before the new one is assigned.
                    release();
                    IO.Options ops = new IO.Options();
                    ops.reconnection = true;
                    // forceNew gives each init its own connection manager instead of reusing one
                    // cached for the same URL.
                    ops.forceNew = true;
                    // Up to 5 reconnection attempts, starting 1 s apart. Each connection attempt
                    // times out after 5 s.
                    ops.reconnectionAttempts = 5;
                    ops.reconnectionDelay = 1000L;
                    ops.timeout = 5000L;

                    mSocket = IO.socket(url, ops);
                    mSocket.connect();
                    bindBaseEvent();
                    bindInteractEvent();
                    // The counters are reset after binding. closing must go back to false here,
                    // because release set it to true, and otherwise disconnects on the new socket
                    // would never reach disconnectListener.
                    errorCount = 0;
                    reconnectCount = 0;
                    closing = false;
                } catch (Exception e) {
                    Log.e(TAG, "--socket-- init failed ---- " + e.getMessage(), e);
                }
                }
            }
        }).start();

    }

    protected abstract void bindInteractEvent();

    protected abstract void onConnet();

    protected abstract void onReconnecting();

    protected abstract void onReconnect();

    protected abstract void onDisconnect();

    /**
     * closing stays true after this returns, and emit sees a null socket and only logs, until the
     * next init completes.
     */
    public synchronized void release() {
        disconnet();
        mSocket = null;
    }

    protected void disconnet() {
        // Set before disconnecting, so the disconnect event this call triggers is ignored by the
        // disconnect listener.
        closing = true;
        if (mSocket != null) {
            mSocket.disconnect();
        }
        if (mSocket != null) {
            mSocket.close();
        }
    }

    protected void emit(String event, Object... args) {
        // Events sent while offline are dropped, not queued. The only trace is the log line.
        if (mSocket != null && mSocket.connected()) {
            mSocket.emit(event, args);
        } else {
            Log.e(TAG, "pusher offline please wait...");
        }
    }
}
