/*
 * Holds a chat host, a token and a template-info string.
 */
package com.bokecc.sskt.base.bean;

public class CCCallbackToken {
	private String chatHost;
	private String token;
	private String templateInfo;

	public String getChatHost() {
		return chatHost;
	}

	public void setChatHost(String chatHost) {
		this.chatHost = chatHost;
	}

	public String getToken() {
		return token;
	}

	/**
	 * The parameter is called selectToken, but it is simply stored as token.
	 */
	public void setToken(String selectToken) {
		this.token = selectToken;
	}

	public String getTemplateInfo() {
		return templateInfo;
	}

	public void setTemplateInfo(String templateInfo) {
		this.templateInfo = templateInfo;
	}
}
