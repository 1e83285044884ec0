/*
 * Plain mutable holder of a room's join data: name and description, chat and doc server addresses,
 * the live id and start time, the liveLast and liveStatus ints, a push URL, the user's name, id,
 * role, session id and room id, a Room object, and audio and video settings as org.json
 * JSONObjects. Each method only reads or writes one field, so nothing here validates or converts
 * values.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCAuditBean {

	private String name;
	private String desc;
	private String chatServer;
	private String docServer;
	private String liveId;
	private String liveStartTime;
	private int liveLast;
	private int liveStatus;
	private String pushUrl;
	private String userName;
	private String userId;
	private String userRole;
	private String userSessionId;
	private String userRoomId;
	private Room room;
	/**
	 * The explicit false matches Java's default for a boolean, so hasVideoMedia and hasAudioMedia
	 * both start out false.
	 */
	private boolean hasVideoMedia = false;
	private boolean hasAudioMedia;

	/**
	 * The setters store the JSONObject reference they are given and the getters return that same
	 * object, so a change made through either side is seen by the other.
	 */
	private JSONObject video;
	private JSONObject audio;

	public boolean getHasAudioMedia() {
		return hasAudioMedia;
	}

	public void setHasAudioMedia(boolean hasAudioMedia) {
		this.hasAudioMedia = hasAudioMedia;
	}

	public boolean getHasVideoMedia() {
		return hasVideoMedia;
	}

	public void setHasVideoMedia(boolean hasVideoMedia) {
		this.hasVideoMedia = hasVideoMedia;
	}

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

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * From here on the accessors carry an m prefix that the fields do not have, so getmChatServer
	 * returns chatServer; a search by field name will not find these accessor pairs.
	 */
	public String getmChatServer() {
		return chatServer;
	}

	public void setmChatServer(String mChatServer) {
		this.chatServer = mChatServer;
	}

	public String getmDocServer() {
		return docServer;
	}

	public void setmDocServer(String mDocServer) {
		this.docServer = mDocServer;
	}

	public String getmLiveId() {
		return liveId;
	}

	public void setmLiveId(String mLiveId) {
		this.liveId = mLiveId;
	}

	public int getmLiveLast() {
		return liveLast;
	}

	public void setmLiveLast(int mLiveLast) {
		this.liveLast = mLiveLast;
	}

	public String getmLiveStartTime() {
		return liveStartTime;
	}

	public void setmLiveStartTime(String mLiveStartTime) {
		this.liveStartTime = mLiveStartTime;
	}

	public int getmLiveStatus() {
		return liveStatus;
	}

	public void setmLiveStatus(int mLiveStatus) {
		this.liveStatus = mLiveStatus;
	}

	public String getmPushUrl() {
		return pushUrl;
	}

	public void setmPushUrl(String mPushUrl) {
		this.pushUrl = mPushUrl;
	}

	public String getmUserName() {
		return userName;
	}

	public void setmUserName(String mUserName) {
		this.userName = mUserName;
	}

	public String getmUserId() {
		return userId;
	}

	public void setmUserId(String mUserId) {
		this.userId = mUserId;
	}

	public String getmUserRole() {
		return userRole;
	}

	public void setmUserRole(String mUserRole) {
		this.userRole = mUserRole;
	}

	public String getmUserSessionId() {
		return userSessionId;
	}

	public void setmUserSessionId(String mUserSessionId) {
		this.userSessionId = mUserSessionId;
	}

	public String getmUserRoomId() {
		return userRoomId;
	}

	public void setmUserRoomId(String mUserRoomId) {
		this.userRoomId = mUserRoomId;
	}

}
