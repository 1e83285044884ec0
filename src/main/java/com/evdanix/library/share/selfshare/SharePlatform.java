/*
 * Holds one share target's display data (names, an icon id or Drawable) and optional success and
 * failure texts that ShareHelper2 shows in place of its default toast strings. platName drives
 * ShareHelper2: an empty name lets the user pick in the grid and skips the install check, while a
 * non-empty name is passed to OnekeyShare.setPlatform and checked as installed first. The shorter
 * constructors chain down to the full one, filling selfCallBack with false and both texts with
 * empty strings.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 自定义分享的平台信息
 *
 */

public class SharePlatform implements Serializable {

    private String platform;//分享平台的名称
    private int platform_icon;//分享平台图标
    private String platName;//分享平台名称
    private Drawable drawable;//分享平台图标
    private boolean selfCallBack;//分享平台调用实现
    /**
     * Package-visible as well as exposed through setters; an empty or null value makes
     * ShareHelper2 use its default success or failure string.
     */
    String shareSuccess;//分享成功文字内容
    String shareFaile;//分享失败文字内容

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getShareSuccess() {
        return shareSuccess;
    }

    public void setShareSuccess(String shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public String getShareFaile() {
        return shareFaile;
    }

    public void setShareFaile(String shareFaile) {
        this.shareFaile = shareFaile;
    }

    /**
     * Gets empty success and failure texts through the chain, so toasts use the default strings.
     */
    public SharePlatform(String platform, int platform_icon, String platName, Drawable drawable) {
        this(platform, platform_icon, platName, drawable, false);
    }

    public SharePlatform(String platform, int platform_icon, String platName, Drawable drawable, boolean selfCallBack) {
        this(platform, platform_icon, platName, drawable, selfCallBack, "", "");
    }

    public SharePlatform(String platform, int platform_icon, String platName, Drawable drawable, boolean selfCallBack, String shareSuccess, String shareFaile) {
        this.platform = platform;
        this.platform_icon = platform_icon;
        this.drawable = drawable;
        this.platName = platName;
        this.selfCallBack = selfCallBack;
        this.shareSuccess = shareSuccess;
        this.shareFaile = shareFaile;
    }

    /**
     * Leaves all fields null, 0 or false; null texts fall back to the default strings just as
     * empty ones do.
     */
    public SharePlatform() {
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getPlatform_icon() {
        return platform_icon;
    }

    public void setPlatform_icon(int platform_icon) {
        this.platform_icon = platform_icon;
    }

    public boolean isSelfCallBack() {
        return selfCallBack;
    }

    public void setSelfCallBack(boolean selfCallBack) {
        this.selfCallBack = selfCallBack;
    }
}
