/*
 * Holds one room stream together with the user data and media flags that go with it. When a webrtc
 * Stream is set, getStreamId and getStreamType read it, and the audio, video and render calls
 * forward to it. Without a Stream, the audio and video toggles do nothing, and attach and detach
 * throw StreamException. The remaining fields are plain values, set by whoever builds the stream
 * and returned unchanged.
 */
package com.bokecc.sskt.base.bean;

import android.view.SurfaceView;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.Stream;

import java.util.Map;

/**
 * A stream of the room: the webrtc stream (engine 0), or the user's uid (engine 1) or the stream
 * id (engine 2) with the view it plays in. Type 0 is the local camera stream, 1 a screen share,
 * 2 another user's stream.
 */
public class CCStream {
    /**
     * Null for streams of the other engines; every forwarding method checks it.
     */
    private Stream stream;
    /**
     * Read only by getStreamId, and only when stream is null.
     */
    private String streamId;
    private String userid;
    private String userName;
    private int userInfo;
    private int template;
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean hasImprove;
    private boolean screenStream;
    private boolean remoteIsLocal;
    private boolean blackStream;
    /**
     * Stored and returned as the same map reference, with no copy.
     */
    private Map<String, String> attributes;
    private SurfaceView surfaceView;

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    /**
     * The webrtc stream's id while there is one, else the id set for the other engines.
     */
    public String getStreamId() {
        // A set stream overrides any stored id: when both are present the stream's own id wins,
        // and setting stream back to null brings the stored id back.
        return stream != null ? stream.id() : streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getStreamType() {
        // A LocalStream is type 0 even when screenStream is true. Every other case, including no
        // stream at all, depends on screenStream: true gives 1 and false gives 2.
        if (stream instanceof LocalStream) {
            return 0;
        }
        return screenStream ? 1 : 2;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(int userInfo) {
        this.userInfo = userInfo;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean getHasImprove() {
        return hasImprove;
    }

    public void setHasImprove(boolean hasImprove) {
        this.hasImprove = hasImprove;
    }

    public boolean isScreenStream() {
        return screenStream;
    }

    public void setScreenStream(boolean screenStream) {
        this.screenStream = screenStream;
    }

    public boolean isRemoteIsLocal() {
        return remoteIsLocal;
    }

    public void setRemoteIsLocal(boolean remoteIsLocal) {
        this.remoteIsLocal = remoteIsLocal;
    }

    public boolean isBlackStream() {
        return blackStream;
    }

    public void setBlackStream(boolean blackStream) {
        this.blackStream = blackStream;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * The toggles pass straight to the stream and do nothing when there is none. They do not
     * update hasAudio or hasVideo.
     */
    public void enableAudio() {
        if (stream != null) {
            stream.enableAudio();
        }
    }

    public void disableAudio() {
        if (stream != null) {
            stream.disableAudio();
        }
    }

    public void enableVideo() {
        if (stream != null) {
            stream.enableVideo();
        }
    }

    public void disableVideo() {
        if (stream != null) {
            stream.disableVideo();
        }
    }

    /**
     * Unlike the toggles, rendering without a stream is an error the caller must catch.
     */
    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        if (stream == null) {
            throw new StreamException("stream is null");
        }
        stream.attach(renderer);
    }

    public void detach(CCSurfaceRenderer renderer) throws StreamException {
        if (stream == null) {
            throw new StreamException("stream is null");
        }
        stream.detach(renderer);
    }

    /**
     * Detaches without naming a renderer; what that covers is decided by Stream.detach().
     */
    public void detach() throws StreamException {
        if (stream == null) {
            throw new StreamException("stream is null");
        }
        stream.detach();
    }
}
