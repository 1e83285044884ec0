package com.evdanix.video.bean;

/**
 * The share texts the back end gives for a share type: title, text, picture url and link for WeChat and QQ, and the text and link for Weibo.
 */
public class NormalShareInfo {
    private String txTitle;
    private String txContent;
    private String txUrl;
    private String txLink;
    private String weiboContent;
    private String weiboLink;

    public NormalShareInfo() {
    }

    public String getTxTitle() {
        return this.txTitle;
    }

    public void setTxTitle(String txTitle) {
        this.txTitle = txTitle;
    }

    public String getTxContent() {
        return this.txContent;
    }

    public void setTxContent(String txContent) {
        this.txContent = txContent;
    }

    public String getTxUrl() {
        return this.txUrl;
    }

    public void setTxUrl(String txUrl) {
        this.txUrl = txUrl;
    }

    public String getTxLink() {
        return this.txLink;
    }

    public void setTxLink(String txLink) {
        this.txLink = txLink;
    }

    public String getWeiboContent() {
        return this.weiboContent;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public String getWeiboLink() {
        return this.weiboLink;
    }

    public void setWeiboLink(String weiboLink) {
        this.weiboLink = weiboLink;
    }
}
