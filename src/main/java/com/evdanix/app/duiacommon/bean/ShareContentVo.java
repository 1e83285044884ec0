/*
 * Holds one share-configuration record that Gson fills from JSON. Each field is bound to its JSON
 * key by @SerializedName, so renaming a Java field leaves the wire key unchanged. The tx-prefixed
 * fields carry a title, content, link and image address, and the weibo-prefixed fields carry a
 * link and content. Every accessor just reads or writes its field with no checks. Keys missing
 * from the response leave int fields at 0 and String fields null.
 */
package com.evdanix.app.duiacommon.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The class declares no constructor, so Gson builds instances through the implicit no-argument one
 * before it sets the fields.
 */
public class ShareContentVo  {

    /**
     * id
     */
    @SerializedName("id")
    private int id;
    /**
     * appId
     */
    @SerializedName("appId")
    private int appId;
    /**
     * skuid
     */
    @SerializedName("skuId")
    private int skuId;
    /**
     * 分享类型id
     */
    @SerializedName("shareTypeId")
    private int shareTypeId;
    /**
     * 腾讯标题
     */
    @SerializedName("txTitle")
    private String txTitle;
    /**
     * 腾讯内容
     */
    @SerializedName("txContent")
    private String txContent;
    /**
     * 腾讯链接
     */
    @SerializedName("txLink")
    private String txLink;
    /**
     * 腾讯图片地址
     */
    @SerializedName("txUrl")
    private String txUrl;
    /**
     * 微博链接
     */
    @SerializedName("weiboLink")
    private String weiboLink;
    /**
     * 微博内容
     */
    @SerializedName("weiboContent")
    private String weiboContent;
    /**
     * Bound to the JSON key shareTypeName; it stays null when the response omits that key,
     * whatever shareTypeId holds.
     */
    @SerializedName("shareTypeName")
    private String shareTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getShareTypeId() {
        return shareTypeId;
    }

    public void setShareTypeId(int shareTypeId) {
        this.shareTypeId = shareTypeId;
    }

    public String getTxTitle() {
        return txTitle;
    }

    public void setTxTitle(String txTitle) {
        this.txTitle = txTitle;
    }

    public String getTxContent() {
        return txContent;
    }

    public void setTxContent(String txContent) {
        this.txContent = txContent;
    }

    public String getTxLink() {
        return txLink;
    }

    public void setTxLink(String txLink) {
        this.txLink = txLink;
    }

    public String getTxUrl() {
        return txUrl;
    }

    public void setTxUrl(String txUrl) {
        this.txUrl = txUrl;
    }

    public String getWeiboLink() {
        return weiboLink;
    }

    public void setWeiboLink(String weiboLink) {
        this.weiboLink = weiboLink;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public String getShareTypeName() {
        return shareTypeName;
    }

    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

}
