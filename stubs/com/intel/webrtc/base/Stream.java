/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

import org.webrtc.VideoSink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A stream's id, attributes and tracks; attached sinks are kept, no frames reach them. */
public abstract class Stream {
    protected String id;
    protected Map<String, String> attributes;
    protected boolean hasAudio;
    protected boolean hasVideo;
    protected boolean audioEnabled = true;
    protected boolean videoEnabled = true;
    private final List<VideoSink> sinks = new ArrayList<>();

    public String id() {
        return id;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void attach(VideoSink sink) {
        sinks.add(sink);
    }

    public void detach(VideoSink sink) {
        sinks.remove(sink);
    }

    public void detach() {
        sinks.clear();
    }

    public List<VideoSink> getSinks() {
        return sinks;
    }
}
