/*
 * Connects a Java audio source and a Java audio sink to a native WebRTC audio device module. The
 * constructor passes an ICSAudioRecord, which pulls frames from a generator, and an ICSAudioTrack,
 * which hands playout data to a callback, to native code. Native code returns a handle, exposed
 * through getNativeAudioDeviceModulePointer and dropped by release. The Builder collects the
 * generator, the callback, the output channel mode and the output sample rate, then builds both
 * sides and the module in one step. Mute calls are forwarded to the track or the record.
 */
package org.webrtc.audio;

import android.content.Context;

import org.webrtc.JNINamespace;
import org.webrtc.JniCommon;

@JNINamespace("webrtc::jni")
public class ICSAudioDeviceModule implements AudioDeviceModule {
    /**
     * Native handle returned at construction; release resets it to 0.
     */
    private long nativeAudioDeviceModule;
    private ICSAudioRecord audioInput;
    private ICSAudioTrack audioOutput;

    public ICSAudioDeviceModule(ICSAudioRecord audioInput, ICSAudioTrack audioOutput, boolean usePeakAmp) {
        this.audioInput=audioInput;
        this.audioOutput=audioOutput;
        // Stereo input is requested exactly when the generator reports 2 channels, so a 1-channel
        // generator gives mono input.
        this.nativeAudioDeviceModule = this.nativeCreateAudioDeviceModule(audioInput, audioOutput, audioInput.getChannelNum() == 2, usePeakAmp);
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        return this.nativeAudioDeviceModule;
    }

    @Override
    public void release() {
        // A second release call sees 0 and does nothing, so the native reference is dropped only
        // once.
        if (this.nativeAudioDeviceModule != 0L) {
            JniCommon.nativeReleaseRef(this.nativeAudioDeviceModule);
            this.nativeAudioDeviceModule = 0L;
        }

    }

    @Override
    public void setSpeakerMute(boolean mute) {
        audioOutput.setSpeakerMute(mute);
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        audioInput.setMicrophoneMute(mute);
    }

    private static native long nativeCreateAudioDeviceModule(ICSAudioRecord audioRecord, ICSAudioTrack audioTrack, boolean useStereoInput, boolean usePeakAmp);

    public static class Builder {
        private Context context;
        private ICSAudioRecord.AudioFrameGeneratorInterface generator;
        private ICSAudioTrack.AudioDataCallback callback;
        private boolean useStereoOutput=false;
        /**
         * Defaults are mono output at 16000 Hz until the setters change them.
         */
        private int outputSampleRate=16000;

        public Builder(Context context) {
            this.context=context;
        }

        public ICSAudioDeviceModule.Builder setAudioInput(ICSAudioRecord.AudioFrameGeneratorInterface generator) {
            this.generator=generator;
            return this;
        }

        public ICSAudioDeviceModule.Builder setAudioOutput(ICSAudioTrack.AudioDataCallback callback) {
            this.callback=callback;
            return this;
        }

        public ICSAudioDeviceModule.Builder setUseStereoOutput(boolean useStereoOutput) {
            this.useStereoOutput = useStereoOutput;
            return this;
        }

        public ICSAudioDeviceModule.Builder setOutputSampleRate(int outputSampleRate) {
            this.outputSampleRate = outputSampleRate;
            return this;
        }

        /**
         * A generator must be set first, because the ICSAudioRecord constructor reads the sample
         * rate and format from it at once.
         */
        public ICSAudioDeviceModule create() {
            return new ICSAudioDeviceModule(new ICSAudioRecord(generator), new ICSAudioTrack(useStereoOutput,outputSampleRate,callback), useStereoOutput);
        }
    }
}
