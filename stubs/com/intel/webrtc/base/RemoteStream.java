/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A stream another participant publishes: its origin, sources and end observers. */
public abstract class RemoteStream extends Stream {
    public interface StreamObserver {
        void onEnded();

        void onUpdated();
    }

    public static class StreamSourceInfo {
        public final SourceInfo audioSourceInfo;
        public final SourceInfo videoSourceInfo;

        public StreamSourceInfo(SourceInfo audioSourceInfo, SourceInfo videoSourceInfo) {
            this.audioSourceInfo = audioSourceInfo;
            this.videoSourceInfo = videoSourceInfo;
        }
    }

    /** type is "mic", "camera", "screen-cast", "file" or "mixed". */
    public static class SourceInfo {
        public final String type;

        public SourceInfo(String type) {
            this.type = type;
        }
    }

    private final String origin;
    private final StreamSourceInfo streamSourceInfo;
    private final List<StreamObserver> observers = new ArrayList<>();

    protected RemoteStream(String id, String origin, Map<String, String> attributes, StreamSourceInfo streamSourceInfo) {
        this.id = id;
        this.origin = origin;
        this.attributes = attributes;
        this.streamSourceInfo = streamSourceInfo;
        hasAudio = streamSourceInfo.audioSourceInfo != null;
        hasVideo = streamSourceInfo.videoSourceInfo != null;
    }

    public String origin() {
        return origin;
    }

    public StreamSourceInfo getStreamSourceInfo() {
        return streamSourceInfo;
    }

    public void addObserver(StreamObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(StreamObserver observer) {
        observers.remove(observer);
    }

    /** The publisher stopped the stream: the observers hear of it once. */
    public void onEnded() {
        for (StreamObserver observer : new ArrayList<>(observers)) {
            observer.onEnded();
        }
        observers.clear();
    }
}
