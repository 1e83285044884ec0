/*
 * Plain data holder for a BrainStom record: its id, the pusher's id and name, the title text and
 * the content, each kept as a String and set or read with no checks.
 */
package com.bokecc.sskt.base.bean;

public class BrainStom {
	
	private String pusherId;
	private String pusherName;
	private String tileName;
	private String content;
	private String brainStomId;
	/**
	 * The accessor names end in ID while the field is brainStomId, so a search by field name
	 * misses them.
	 */
	public void setBrainStomID(String brainStomid) {
		brainStomId = brainStomid;
	}
	public String getBrainStomID() {
		return brainStomId;
	}
	public void setPusherID(String pusherid) {
		this.pusherId = pusherid;
	}
	public String getPusherID() {
		return pusherId;
	}
	public void setPusherName(String pushername) {
		pusherName = pushername;
	}
	public String getPusherName() {
		return pusherName;
	}
	public void setTileName(String tilename) {
		tileName = tilename;
	}
	public String getTileName() {
		return tileName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	
}
