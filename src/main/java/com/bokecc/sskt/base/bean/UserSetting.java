/*
 * Holds one user's permission flags. With the no-argument constructor, chat, video and audio start
 * allowed, while drawing, hand-up and the setupTeacher flag start false. The two extra
 * constructors override a subset, and any flag they skip keeps its default. Only allowVideo is
 * volatile, so it alone gets cross-thread visibility of writes without other synchronization.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * 用户权限控制数据类
 */

public class UserSetting implements Serializable {
    private boolean allowChat = true;
    /**
     * The volatile keyword makes a write here visible to reads on other threads; the other flags
     * have no such guarantee.
     */
    private volatile boolean allowVideo = true;
    private boolean allowAudio = true;
    private boolean allowDraw = false;
    private boolean handUp = false;
    private boolean setupTeacher = false;

    public UserSetting() {
    }
    /**
     * Leaves allowDraw, handUp and setupTeacher at their false defaults.
     */
    public UserSetting(boolean allowChat,boolean allowVideo,boolean allowAudio) {
        this.allowChat = allowChat;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;

    }

    /**
     * Sets every flag except handUp, which stays false.
     */
    public UserSetting(boolean allowChat,boolean allowVideo,boolean allowAudio,boolean allowDraw,boolean setupTeacher) {
        this.allowChat = allowChat;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
        this.allowDraw = allowDraw;
        this.setupTeacher = setupTeacher;
    }
    public boolean isAllowChat() {
        return allowChat;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {

        this.allowVideo = allowVideo;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }
}
