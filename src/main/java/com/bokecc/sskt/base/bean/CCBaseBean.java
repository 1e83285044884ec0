/*
 * Plain mutable holder of session data: the user, room and session ids, a token, a live id, a raw
 * JSON string, the live status at join, message-queue server addresses and a token, and two int
 * switches. Each method reads or writes one field, with no checks.
 */
package com.bokecc.sskt.base.bean;

public class CCBaseBean {
	private String userid;
	private String roomid;
	private String sessionid;
	private String token;
	private String liveId;
	private String baseJson;
	private int liveStatusAtJoin;
	private String mqServer;
	private String mqServerToken;
	private String newMqServer;
	private int showExit;
	private int cdnSwitch;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLiveStatusAtJoin() {
		return liveStatusAtJoin;
	}

	public void setLiveStatusAtJoin(int liveStatusAtJoin) {
		this.liveStatusAtJoin = liveStatusAtJoin;
	}

	public String getBaseJson() {
		return baseJson;
	}

	public void setBaseJson(String baseJson) {
		this.baseJson = baseJson;
	}

	public int getShowExit() {
		return showExit;
	}

	public void setShowExit(int showExit) {
		this.showExit = showExit;
	}

	public void setMqServer(String mqServer) {
		this.mqServer = mqServer;
	}

	public String getMqServer() {
		return mqServer;
	}

	public void setMqServerToken(String mqServerToken) {
		this.mqServerToken = mqServerToken;
	}

	public String getMqServerToken() {
		return mqServerToken;
	}

	/**
	 * The parameter is named mqServer, but it writes newMqServer and leaves the mqServer field
	 * untouched.
	 */
	public void setNewMqServer(String mqServer) {
		this.newMqServer = mqServer;
	}

	public String getNewMqServer() {
		return newMqServer;
	}

	/**
	 * The setter is spelled setCdnSwitcht while the getter is getCdnSwitch, so the pair does not
	 * share one name stem.
	 */
	public void setCdnSwitcht(int cdnSwitch) {
		this.cdnSwitch = cdnSwitch;
	}

	public int getCdnSwitch() {
		return cdnSwitch;
	}

	public void setLiveId(String id) {
		this.liveId = id;
	}

	public String getLiveId() {
		return liveId;
	}


}
