package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * One share as VideoReceiver builds it for ShareHelper: content, title, link and picture, the
 * platforms it is offered on, the result listener and the content callback.
 */
public class ShareInfo {
    String content;
    String title;
    String url;
    String imageUrl;
    String[] platforms;
    ShareHelper.ShareListener shareListener;
    ShareContentCustomizeCallback customizeCallback;

    public ShareInfo(String content, String title, String url, String imageUrl) {
        this.content = content;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    public void setShareListener(ShareHelper.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }
}
