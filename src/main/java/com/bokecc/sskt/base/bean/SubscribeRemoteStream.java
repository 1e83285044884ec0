/*
 * Joins one remote stream to the identity of its user and the permission flags shown for that
 * user. The boolean flags all start false and change only through setters. The attach and detach
 * methods and getStreamId all forward to the held CCStream, and each first checks for a missing
 * stream: with none set, attach and detach return without doing anything or throwing, and
 * getStreamId returns null. A StreamException can therefore come only from the stream itself.
 * Callers should set the stream before expecting rendering to happen.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;

/**
 * 远端流数据相关
 */

public class SubscribeRemoteStream {
    private CCStream remoteStream;
    private boolean allowAudio;
    private boolean allowVideo;
    private boolean allowDraw;
    private boolean setupTeacher;
    private String userId;
    private String userName;
    private int userRole;
    private boolean lock; //是否为学生封麦操作


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 返回当前实例对应的流
     *
     * @return
     */
    public CCStream getRemoteStream() {
        return remoteStream;
    }

    /**
     * 设置流
     *
     * @param remoteStream
     */
    public void setRemoteStream(CCStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    /**
     * 是否允许讲话
     *
     * @return
     */
    public boolean isAllowAudio() {
        return allowAudio;
    }

    /**
     * 设置是否可以讲话
     *
     * @param allowAudio
     */
    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    /**
     * 是否允许视频
     *
     * @return
     */
    public boolean isAllowVideo() {
        return allowVideo;
    }

    /**
     * 设置是否可以视频
     *
     * @param allowVideo
     */
    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    /**
     * 是否允许画线
     *
     * @return
     */
    public boolean isAllowDraw() {
        return allowDraw;
    }

    /**
     * 设置是否可以画
     *
     * @param allowDraw
     */
    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    /**
     * 是否是最高权限需要设置是否可以讲话，画线，
     *
     * @return
     */
    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * 附加画面到View
     *
     * @param renderer
     * @throws StreamException
     */
    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        // Without a stream the call is silently ignored, so attaching before setRemoteStream
        // leaves the renderer blank rather than failing.
        if (remoteStream == null) {
            return;
        }
        remoteStream.attach(renderer);
    }


    /**
     * 从view中移除画面
     *
     * @param renderer
     * @throws StreamException
     */
    public void detach(CCSurfaceRenderer renderer) throws StreamException {
        // Same null guard as attach; detaching with no stream is a no-op.
        if (remoteStream == null) {
            return;
        }
        remoteStream.detach(renderer);
    }


    /**
     * 从view中移除画面
     *
     * @throws StreamException
     */
    public void detach() throws StreamException {
        // The no-argument overload forwards to the stream's own detach() with no renderer, under
        // the same null guard.
        if (remoteStream == null) {
            return;
        }
        remoteStream.detach();
    }

    /**
     * 是否为本地摄像头流
     *
     * @return
     */
    public boolean isLocalCameraStream() {
        // A missing stream also counts as true here, so this returns true both before a stream is
        // set and when the stream type is 0; any other type gives false.
        return remoteStream == null || remoteStream.getStreamType() == 0;
    }

    /**
     * 返回当前实例对应的流ID
     *
     * @return
     */
    public String getStreamId() {
        // Callers must handle null, which is returned whenever no stream has been set.
        if (remoteStream == null) {
            return null;
        }
        return remoteStream.getStreamId();
    }
}
