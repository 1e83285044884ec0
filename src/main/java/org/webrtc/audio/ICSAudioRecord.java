/*
 * Feeds audio from a caller-supplied generator into native WebRTC recording in 10 ms chunks. The
 * native side is bound by setNativeAudioRecord. initRecording then sizes a direct buffer for one
 * chunk, registers its address with native code and starts a looper thread. startRecording runs a
 * Timer every 10 ms. Each tick posts work to that looper, where the generator fills the shared
 * buffer and native code is told how many frames it wrote. The volatile stopped flag is checked on
 * the timer, before posting and inside the posted work, so chunks already queued do nothing after
 * stopRecording.
 */
package org.webrtc.audio;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.NativeClassQualifiedName;

class ICSAudioRecord {
    private boolean initialized = false;
    private volatile boolean stopped = false;
    private long nativeAudioRecord;
    private AudioFrameGeneratorInterface generator;
    private int sampleRate;
    private int channelNumber;
    private int bitsPerSample;
    private int framesPerBuffer;
    private ByteBuffer audioByteBuffer;
    private HandlerThread audioRecordThread;
    private Handler audioRecordThreadHandler;
    private Timer recordingTimer;

    ICSAudioRecord(AudioFrameGeneratorInterface generator) {
        this.generator = generator;
        this.sampleRate = generator.getSampleRate();
        this.channelNumber = generator.getChannelNumber();
        this.bitsPerSample = generator.getBitsPerSample();
        // One buffer holds 10 ms of audio, so 48000 Hz gives 480 frames.
        this.framesPerBuffer = this.sampleRate / 100;
    }

    private void setNativeAudioRecord(long nativeAudioRecord) {
        this.nativeAudioRecord = nativeAudioRecord;
    }

    int getChannelNum() {
        return this.channelNumber;
    }

    private int getSampleRate() {
        return this.sampleRate;
    }

    private int getBitsPerSample() {
        return this.bitsPerSample;
    }

    private int initRecording() {
        // Size is channels × bytes per sample × frames; for example 2 × (16 / 8) × 480 = 1920
        // bytes. bitsPerSample / 8 uses integer division.
        this.audioByteBuffer = ByteBuffer.allocateDirect(this.channelNumber * (this.bitsPerSample / 8) * this.framesPerBuffer);
        // nativeAudioRecord must already be set, since the buffer address is registered against
        // it; native code then reads samples straight from this buffer.
        this.nativeCacheDirectBufferAddress(this.nativeAudioRecord, this.audioByteBuffer);
        this.audioRecordThread = new HandlerThread("IcsAudioRecord");
        this.audioRecordThread.start();
        // Generation and native delivery run on this thread rather than on the Timer thread.
        this.audioRecordThreadHandler = new Handler(this.audioRecordThread.getLooper());
        this.initialized = true;
        // Reports the chunk size in frames to the caller.
        return this.framesPerBuffer;
    }

    private boolean startRecording() {
        // Without initRecording there is no buffer or handler, so starting is refused.
        if (!this.initialized) {
            return false;
        } else {
            this.stopped = false;
            this.recordingTimer = new Timer();
            // First tick fires at once, then every 10 ms.
            this.recordingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!ICSAudioRecord.this.stopped) {
                        ICSAudioRecord.this.doRecord();
                    }
                }
            }, 0L, 10L);
            return true;
        }
    }

    private boolean stopRecording() {
        // Set before cancelling, so a tick or posted chunk already under way sees stopped and
        // skips its work.
        this.stopped = true;
        if (this.recordingTimer != null) {
            this.recordingTimer.cancel();
            this.recordingTimer.purge();
            this.recordingTimer = null;
            return true;
        } else {
            // False means no recording timer was running.
            return false;
        }
    }

    private void doRecord() {
        if (this.audioRecordThreadHandler != null) {
            if (!this.stopped) {
                this.audioRecordThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ICSAudioRecord.this.stopped) {
                            // The generator writes the next 10 ms into the shared buffer and
                            // returns the frame count that is passed to native code.
                            int frames=ICSAudioRecord.this.generator.generateFramesForNext10Ms(ICSAudioRecord.this.audioByteBuffer);
                            ((Buffer) ICSAudioRecord.this.audioByteBuffer).clear();
                            // clear resets position and limit so the next chunk writes from the
                            // start. The call goes through Buffer so it also links on runtimes
                            // that lack the ByteBuffer override added in Java 9.
                            ICSAudioRecord.this.nativeDataIsRecorded(ICSAudioRecord.this.nativeAudioRecord,frames );
                        }
                    }
                });
            }
        }
    }


    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioRecordJni")
    private native void nativeCacheDirectBufferAddress(long nativeAudioRecord, ByteBuffer byteBuffer);

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioRecordJni")
    private native void nativeDataIsRecorded(long nativeAudioRecord, int frames);

    void setMicrophoneMute(boolean mute){

    }

    /**
     * Format getters are read once, in the ICSAudioRecord constructor, so later changes to the
     * generator are not seen.
     */
    public interface AudioFrameGeneratorInterface {
        int generateFramesForNext10Ms(ByteBuffer buffer);

        int getSampleRate();

        int getChannelNumber();

        int getBitsPerSample();
    }
}
