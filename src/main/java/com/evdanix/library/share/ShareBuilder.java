/*
 * Fluent builder that fills one ShareParams for ShareHelper2.share(Context, ShareBuilder). Each
 * setter writes straight through to the ShareParams created in the constructor and returns this.
 * Calls can be chained in any order, and a later call for the same field overwrites the earlier
 * one.
 */
package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 创建分享参数对象的构造器
 *
 */

public class ShareBuilder {
    ShareParams params;

    public ShareBuilder() {
        params=new ShareParams();
    }

    public ShareBuilder(String title, String content, String shareUrl, String imageUrl) {
        this();
        setTitle(title);
        setContent(content);
        setShareUrl(shareUrl);
        setImageUrl(imageUrl);
    }

    public ShareBuilder setTitle(String title) {
        params.setTitle(title);
        return this;
    }

    public ShareBuilder setContent(String content) {
        params.setContent(content);
        return this;
    }

    public ShareBuilder setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
        return this;
    }

    public ShareBuilder setLauncherResId(int launcherResId) {
        params.setLauncherResId(launcherResId);
        return this;
    }

    public ShareBuilder setShareUrl(String shareUrl) {
        params.setShareUrl(shareUrl);
        return this;
    }

    public ShareBuilder setPlatformName(String platformName) {
        params.setPlatformName(platformName);
        return this;
    }

    /**
     * The varargs array is stored by reference; calling with no arguments stores an empty array,
     * not null.
     */
    public ShareBuilder setHiddenPlatforms(String... hiddenPlatforms) {
        params.setHiddenPlatforms(hiddenPlatforms);
        return this;
    }

    public ShareBuilder setShareListener(ShareHelper2.ShareListener shareListener) {
        params.setShareListener(shareListener);
        return this;
    }

    public ShareBuilder setContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        params.setContentCustomizeCallback(customizeCallback);
        return this;
    }

    /**
     * Returns the live object, so setters called afterwards still change what the caller holds.
     */
    public ShareParams getParams(){
        return params;
    }
}
