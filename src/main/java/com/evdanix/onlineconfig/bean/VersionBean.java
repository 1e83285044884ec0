/*
 * Read-only version reply: five private fields with getters and no setters, so only a reflective
 * parser fills them.
 */
package com.evdanix.onlineconfig.bean;

/**
 * 新版本信息：coerce 为 2 时强制更新；vipState 0 所有人，1 只对付费用户，2 只对非付费用户
 */
public class VersionBean {
    /**
     * The version is kept as a string, and no comparison is made here.
     */
    private String version;
    private String content;
    private String downloadUrl;
    private int coerce;
    private int vipState;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getCoerce() {
        return coerce;
    }

    public int getVipState() {
        return vipState;
    }
}
