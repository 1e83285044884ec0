/*
 * Holds the room and session settings for an interactive live class as a mutable bean: chat and
 * media switches, server addresses, tokens, user identity and media credentials, each read and
 * written through a plain getter and setter. It is Serializable. The private writeObject and
 * readObject hooks extend default serialization so that the two transient JSONObject fields, audio
 * and video, are written as strings after the default fields. readObject must read those strings
 * in the same order writeObject wrote them, audio then video, and toJson turns each one back into
 * a JSONObject.
 */
package com.bokecc.sskt.base.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing here is synchronized, and no setter checks its value or ties one field to another.
 */
@SuppressWarnings("unused")
public class CCInteractBean implements Serializable {


    /**
     * Starts false, so the chat lock is off until a setter changes it.
     */
    private boolean lock = false;//聊天锁开关状态
    /**
     * Defaults to 1 rather than the int default of 0, so getTemplate returns 1 on a bean whose
     * template was never set.
     */
    private int template = 1; // 模板
    /**
     * Default serialization writes this field, so writing the bean fails with
     * NotSerializableException unless the object held here is itself serializable; the same holds
     * for speakRotate and room.
     */
    private UserSetting userSetting;//用户设置
    /**
     * Starts true, so audio counts as allowed for everyone until setAllAllowAudio(false) is
     * called.
     */
    private boolean allAllowAudio = true;//全员是否允许音频
    private String chatURL;//连接聊天服务器的地址
    private long startTime;//直播开始时间戳
    private long lastTime;
    private String docServer;
    private int mediaMode;// 模式
    private int lianmaiMode;//连麦模式
    private int talkerBitrate;// 连麦通话码率设置
    private int presenterBitrate;//主讲码率设置

    private String pushUrl;
    private String liveToken;
    private int liveStatus; // 直播状态
    private String liveTime;// 直播总时长
    private String userName;
    private String userId;
    private String userRole;
    private String userSessionId;
    private boolean hasAudioMedia;
    /**
     * Transient, so default serialization skips it; writeObject stores it as its JSON text and
     * readObject rebuilds it from that text.
     */
    private transient JSONObject audio;
    /**
     * Handled like audio and written right after it, so both hooks must keep audio first and video
     * second.
     */
    private transient JSONObject video;
    private boolean hasMedia;//是否有公开流

    private String followId;

    private int roomMaxMaiCount;
    private int vunionCount;//教室麦位数

    private boolean allowChat; //教室内是否允许聊天的开关状态
    private SpeakRotate speakRotate;
    private Room room;

    private int showExit; //是否显示退出

    private String videZoom; //调节视频画面宽高比例

    private String areaCode; //DNS流媒体服务器区域

    private int assistantSwitch; //小助手开关

    private String isp; //DNS流媒体服务器线路

    private int manualRecord;//手动录课

    private String videoId; //录课回放videoId

    private int mediaType; //流媒体方案标识

    private String warmVideoUrl;

    private String mqServerToken;

    private String newMqServer;

    private String liveId;
    /**
     * Starts as an empty string, so getReportLiveId returns "" before any set, while liveId and
     * the other String fields return null.
     */
    private String reportLiveId = "";

    private String mediaId;
    private String otherToken;

    private int doubleTechSwitch;
    private String techRoomId;
    private int bitrateLimit;
    private int talkerOpenAudio;
    private int pubCdnSwitch = 0;

    /**
     * APP请求参数
     */
    private int platform = 0;//服务端接口需要的平台标识

    /**
     * agora响应数据
     */
    private String agoAppId;
    private String agoToken;

    private int  aid;
    private String agoRtmpCdn;

    private String zegoStreamId;
    /**
     * Not transient, so default serialization writes its bytes with the bean. The accessors pass
     * this same array in and out without copying, so changing a returned array changes the bean.
     */
    private byte[] zegoAppsign;
    private long zegoAppId;
    private String zegoToken;

    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getDocServer() {
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    public int getVunionCount() {
        return vunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    /**
     * These accessors are backed by the allowChat field; callers must use the names exactly as
     * spelled, isAollowChat and setAollowChat.
     */
    public boolean isAollowChat() {
        return allowChat;
    }

    public void setAollowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public SpeakRotate getSpeakRotate() {
        return speakRotate;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.speakRotate = speakRotate;
    }

    /**
     * Returns hasMedia directly; unlike getHasAudioMedia and getHasVideoMedia, this accessor has
     * no get or is prefix.
     */
    public boolean hasMedia() {
        return hasMedia;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    /**
     * Returns the stored JSONObject itself, so any change made through it shows up in what
     * writeObject later writes.
     */
    public JSONObject getAudio() {
        return audio;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public String getVideZoom() {
        return videZoom;
    }

    public void setVideZoom(String videZoom) {
        this.videZoom = videZoom;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getIsp() {
        return isp;
    }

    public void setAssistantSwitch(int assistantSwitch) {
        this.assistantSwitch = assistantSwitch;
    }

    public int getAssistantSwitch() {
        return assistantSwitch;
    }

    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public void setHasAudioMedia(boolean hasAudioMedia) {
        this.hasAudioMedia = hasAudioMedia;
    }

    /**
     * Declared among the accessors but still an ordinary instance field; it starts false and
     * default serialization writes it like the others.
     */
    private boolean hasVideoMedia = false;

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public void setHasVideoMedia(boolean hasVideoMedia) {
        this.hasVideoMedia = hasVideoMedia;
    }

    public void setManualRecord(int manualRecord) {
        this.manualRecord = manualRecord;
    }

    public int getManualRecord() {
        return manualRecord;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getWarmVideoUrl() {
        return warmVideoUrl;
    }

    public void setWarmVideoUrl(String warmVideoUrl) {
        this.warmVideoUrl = warmVideoUrl;
    }

    public void setMqServerToken(String mqServerToken) {
        this.mqServerToken = mqServerToken;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public void setNewMqServer(String newMqServer) {
        this.newMqServer = newMqServer;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getReportLiveId() {
        return reportLiveId;
    }

    public void setReportLiveId(String reportLiveId) {
        this.reportLiveId = reportLiveId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public void setOtherToken(String otherToken) {
        this.otherToken = otherToken;
    }

    public int getDoubleTechSwitch() {
        return doubleTechSwitch;
    }

    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.doubleTechSwitch = doubleTechSwitch;
    }

    public void setTechRoomId(String techRoomId) {
        this.techRoomId = techRoomId;
    }

    public String getTechRoomId() {
        return techRoomId;
    }

    public int getBitrateLimit() {
        return bitrateLimit;
    }

    public void setBitrateLimit(int bitrateLimit) {
        this.bitrateLimit = bitrateLimit;
    }

    public int getTalkerOpenAudio() {
        return talkerOpenAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.talkerOpenAudio = talkerOpenAudio;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAgoAppId() {
        return agoAppId;
    }

    public void setAgoAppId(String agoAppId) {
        this.agoAppId = agoAppId;
    }

    public String getAgoToken() {
        return agoToken;
    }

    public void setAgoToken(String agoToken) {
        this.agoToken = agoToken;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }

    /**
     * The getters for the app sign, app id and token have an extra m after get, while their
     * setters do not.
     */
    public byte[] getmZegoAppsign() {
        return zegoAppsign;
    }

    public void setZegoAppsign(byte[] zegoAppsign) {
        this.zegoAppsign = zegoAppsign;
    }

    public long getmZegoAppId() {
        return zegoAppId;
    }

    public void setZegoAppId(long zegoAppId) {
        this.zegoAppId = zegoAppId;
    }

    public String getmZegoToken() {
        return zegoToken;
    }

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    /**
     * ObjectOutputStream calls this in place of plain default serialization for this class.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes every non-static, non-transient field first; the two strings below follow those
        // fields in the stream.
        out.defaultWriteObject();
        // A null audio is written as a null reference, so readObject restores null rather than an
        // empty object; for example, audio null and video {"a":1} write null and then the text
        // {"a":1}.
        out.writeObject(audio == null ? null : audio.toString());
        out.writeObject(video == null ? null : video.toString());
    }

    /**
     * Mirrors writeObject: default fields first, then the audio text, then the video text, each
     * cast to String and parsed.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // If the next object in the stream is not a String, this cast throws ClassCastException; a
        // null passes through toJson and comes back as null.
        audio = toJson((String) in.readObject());
        video = toJson((String) in.readObject());
    }

    /**
     * Returns null for null input; any other text is parsed as a JSONObject.
     */
    private static JSONObject toJson(String s) throws IOException {
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            // Rethrows a JSON parse failure as InvalidObjectException, an IOException subtype, so
            // readObject reports it within its declared exceptions as a corrupt object rather than
            // as an unchecked error.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
