/*
 * Runs an Android Looper on its own thread and creates the Agora RtcEngine there, signalling
 * readiness through readyLock so callers can block in waitForReady after start(). joinChannel,
 * leaveChannel and exit post Runnables to that looper, so they run on the worker thread in call
 * order. configEngine and preview call the engine directly on the caller's thread. EngineConfig
 * records the role, size, uid and channel last applied. exit destroys the engine and quits the
 * looper, which lets run() return.
 */
package com.bokecc.sskt.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Owns the Agora engine on a thread of its own: channel joins and leaves run there, and the
 * engine's events reach every AGEventHandler added to eventHandler().
 */
public class WorkerThread extends Thread {
    private final Context context;
    private final String appId;
    private final EngineConfig engineConfig = new EngineConfig();
    private final EngineEventHandler engineEventHandler = new EngineEventHandler();
    /**
     * Guards ready: run() notifies on it once the engine exists, and waitForReady waits on it.
     */
    private final Object readyLock = new Object();
    /**
     * Becomes true once, after handler and rtcEngine are assigned; it is volatile and written
     * under readyLock, so a thread that reads true also sees both fields.
     */
    private volatile boolean ready;
    /**
     * Null until run() starts. Because join and leave post to it, calling them before readiness
     * throws NullPointerException; exit checks for null and just returns.
     */
    private Handler handler;
    /**
     * Created in run(), so configEngine and preview need waitForReady to have returned first.
     */
    private RtcEngine rtcEngine;

    public WorkerThread(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The settings last applied: role and size come from configEngine, uid and channel from
     * joinChannel, and mChannel goes back to null after leaveChannel.
     */
    public static class EngineConfig {
        public int mClientRole;
        public VideoEncoderConfiguration.VideoDimensions mVideoDimension;
        public int mUid;
        public String mChannel;
    }

    /**
     * Hands each engine event on to the handlers added here.
     */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * Copy-on-write, so handlers can be added or removed from any thread while an event is
         * being delivered; each delivery walks a snapshot, so a handler removed mid-delivery may
         * still get that event.
         */
        private final CopyOnWriteArrayList<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

        /**
         * addIfAbsent keeps one entry per handler by equals, so a handler added twice still gets
         * each event once.
         */
        public void addEventHandler(AGEventHandler handler) {
            handlers.addIfAbsent(handler);
        }

        public void removeEventHandler(AGEventHandler handler) {
            handlers.remove(handler);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        /**
         * Handlers only learn that the channel was left; the stats stay here.
         */
        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (AGEventHandler handler : handlers) {
                handler.OnLeaveChannel();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onError(int errorCode) {
            for (AGEventHandler handler : handlers) {
                handler.onError(errorCode);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteAudioFrame(uid, elapsed);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            for (AGEventHandler handler : handlers) {
                handler.onLocalVideoStats(stats);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            for (AGEventHandler handler : handlers) {
                handler.onRemoteVideoStats(stats);
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            for (AGEventHandler handler : handlers) {
                handler.onRemoteAudioStats(stats);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (AGEventHandler handler : handlers) {
                handler.onLastmileQuality(quality);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (AGEventHandler handler : handlers) {
                handler.onLastmileProbeResult(result);
            }
        }
    }

    /**
     * Order matters: the handler and engine must exist before ready is set, and ready must be set
     * before Looper.loop(), which blocks until exit quits the looper.
     */
    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        rtcEngine = RtcEngine.create(context, appId, engineEventHandler);
        synchronized (readyLock) {
            ready = true;
            readyLock.notifyAll();
        }
        Looper.loop();
    }

    /**
     * Waits in 20 ms slices until run() sets ready. If the waiting thread is interrupted, it
     * restores the interrupt flag and returns early, with ready possibly still false.
     */
    public void waitForReady() {
        synchronized (readyLock) {
            while (!ready) {
                try {
                    readyLock.wait(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public EngineEventHandler eventHandler() {
        return engineEventHandler;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    /**
     * Records and applies the settings on the calling thread; rtcEngine must already exist.
     */
    public void configEngine(int clientRole, VideoEncoderConfiguration.VideoDimensions videoDimension) {
        engineConfig.mClientRole = clientRole;
        engineConfig.mVideoDimension = videoDimension;
        rtcEngine.setClientRole(clientRole);
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(videoDimension));
    }

    public void joinChannel(final String channel, final String uid, final String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                engineConfig.mChannel = channel;
                // uid must be a decimal int string, so "1001" gives 1001; anything else throws
                // NumberFormatException on the worker thread before the join is attempted.
                engineConfig.mUid = Integer.parseInt(uid);
                // The empty string is the optional-info argument; the outcome arrives later
                // through onJoinChannelSuccess or onError.
                rtcEngine.joinChannel(token, channel, "", engineConfig.mUid);
            }
        });
    }

    public void leaveChannel(final String channel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The engine leaves its current channel, then mChannel is cleared.
                rtcEngine.leaveChannel();
                engineConfig.mChannel = null;
            }
        });
    }

    /**
     * start binds the view to the local uid in hidden mode, which fills the view and crops the
     * overflow, before starting preview; stop leaves that canvas in place.
     */
    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    /**
     * Tasks queued before this one still run first, then the engine is destroyed and the looper
     * quits on the worker thread.
     */
    public void exit() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                RtcEngine.destroy();
                Looper.myLooper().quit();
            }
        });
    }
}
