/*
 * Plain holder for one share request, filled through ShareBuilder and read field by field by
 * ShareHelper2.share(Context, ShareBuilder). Fields are package-private so that read needs no
 * getters; any field never set stays null, or 0 for launcherResId.
 */
package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享时的参数封装
 *
 */

public class ShareParams {
    String title;
    String content;
    String shareUrl;
    String imageUrl;
    String platformName;
    /**
     * Stays 0 when unset, and ShareHelper2 passes that 0 on as the launcher id.
     */
    int launcherResId;
    String[] hiddenPlatforms;

    ShareHelper2.ShareListener shareListener;
    ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    /**
     * Stores the caller's array itself, so later changes to that array change what is shared.
     */
    public void setHiddenPlatforms(String[] hiddenPlatforms) {
        this.hiddenPlatforms = hiddenPlatforms;
    }

    public void setShareListener(ShareHelper2.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }
}
