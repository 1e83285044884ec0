/*
 * Pulls 10 ms chunks of playout audio from native WebRTC and hands them to a Java callback instead
 * of a speaker. The native side is bound by setNativeAudioTrack. initPlayout then allocates a
 * direct buffer for one chunk, registers its address with native code and starts a looper thread.
 * startPlayout runs a Timer every 10 ms. Each tick posts work to that thread, where native code
 * fills the buffer and the callback receives it together with the sample rate, channel count and
 * bit depth. A volatile stopped flag guards both the timer and the posted work.
 */
package org.webrtc.audio;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.NativeClassQualifiedName;

public class ICSAudioTrack {
    private boolean initialized = false;
    private volatile boolean stopped = false;
    private long nativeAudioTrack;
    private int channels;
    private int sampleRate;
    /**
     * Samples are fixed at 16 bits, so each sample takes 2 bytes.
     */
    private int bitsPerSample = 16;
    private AudioDataCallback callback;
    private ByteBuffer byteBuffer;
    private HandlerThread audioTrackThread;
    private Handler audioTrackThreadHandler;
    private Timer playoutTimer;

    ICSAudioTrack(boolean stereo, int sampleRate, AudioDataCallback callback) {
        this.sampleRate = sampleRate;
        this.channels = stereo ? 2 : 1;
        this.callback = callback;
    }

    public void setNativeAudioTrack(long nativeAudioTrack) {
        this.nativeAudioTrack = nativeAudioTrack;
    }

    int getChannelNum() {
        return this.channels;
    }

    private int getSampleRate() {
        return this.sampleRate;
    }

    private boolean initPlayout() {
        // One chunk is 10 ms: mono at 16000 Hz gives 1 × 2 × 160 = 320 bytes, and stereo at 48000
        // Hz gives 2 × 2 × 480 = 1920 bytes.
        this.byteBuffer = ByteBuffer.allocateDirect(this.channels * (this.bitsPerSample / 8) * (this.sampleRate / 100));
        // Native code writes playout samples directly into this buffer, so it must stay allocated
        // while playout runs.
        this.nativeCacheDirectBufferAddress(this.nativeAudioTrack, this.byteBuffer);
        this.audioTrackThread = new HandlerThread("IcsAudioTrack");
        this.audioTrackThread.start();
        this.audioTrackThreadHandler = new Handler(this.audioTrackThread.getLooper());
        this.initialized = true;
        return true;
    }

    private boolean startPlayout() {
        // Playout needs the buffer and handler from initPlayout first.
        if (!this.initialized) {
            return false;
        } else {
            this.stopped = false;
            this.playoutTimer = new Timer();
            this.playoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!ICSAudioTrack.this.stopped) {
                        ICSAudioTrack.this.doPlayout();
                    }
                }
            }, 0L, 10L);
            return true;
        }
    }

    private void doPlayout() {
        if (this.audioTrackThreadHandler != null) {
            if (!this.stopped) {
                this.audioTrackThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ICSAudioTrack.this.stopped) {
                            // Native code fills the whole buffer, whose capacity in bytes is
                            // passed as the size, before the callback reads it.
                            ICSAudioTrack.nativeGetPlayoutData(ICSAudioTrack.this.nativeAudioTrack,ICSAudioTrack.this.byteBuffer.capacity());
                            // The callback runs on the IcsAudioTrack thread and is called with no
                            // null check, so one must be supplied. The same buffer is refilled on
                            // the next tick.
                            ICSAudioTrack.this.callback.onData(ICSAudioTrack.this.byteBuffer,ICSAudioTrack.this.sampleRate,ICSAudioTrack.this.channels,ICSAudioTrack.this.bitsPerSample);
                        }
                    }
                });
            }
        }
    }

    public boolean stopPlayout() {
        return true;
    }

    public void setSpeakerMute(boolean mute){

    }

    /**
     * Volume is reported as fixed: the current and maximum values are both 1, and setStreamVolume
     * changes nothing and reports success.
     */
    private int getStreamMaxVolume() {
        return 1;
    }

    private int getStreamVolume() {
        return 1;
    }

    private boolean setStreamVolume(int volume) {
        return true;
    }

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioTrackJni")
    private static native void nativeCacheDirectBufferAddress(long nativeAudioTrack, ByteBuffer byteBuffer);

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioTrackJni")
    private static native void nativeGetPlayoutData(long nativeAudioTrack, int sizeInBytes);

    public interface AudioDataCallback {
        void onData(ByteBuffer buffer, int sampleRate, int channels, int bitsPerSample);
    }
}
