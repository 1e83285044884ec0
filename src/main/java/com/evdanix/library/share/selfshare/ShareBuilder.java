/*
 * Fluent builder over the ShareConfig singleton. The constructor resets and recreates the shared
 * instance, each setter writes straight to it and returns this, and build returns that same shared
 * object. A second builder replaces the shared instance, so ShareActivity, which reads
 * getInstance, sees only the newest builder's values.
 */
package com.evdanix.library.share.selfshare;

import java.util.List;

public class ShareBuilder {
    /**
     * The same object as ShareConfig.instance until another builder or a reset replaces it.
     */
    ShareConfig config = null;

    public ShareBuilder() {
        // reset must run before getInstance, so that a fresh config is made rather than one that
        // keeps the last share's values.
        ShareConfig.reset();
        config = ShareConfig.getInstance();
    }

    /**
     * 设置标题
     */
    public ShareBuilder setTitle(String title) {
        config.setTitle(title);
        return this;
    }

    /**
     * 设置分享内容文本
     **/
    public ShareBuilder setContentText(String contentText) {
        config.setContentText(contentText);
        return this;
    }


    /**
     * 设置分享图片Url
     *
     * @param imgUrl
     */
    public ShareBuilder setImgUrl(String imgUrl) {
        config.setImgUrl(imgUrl);
        return this;
    }


    /**
     * 设置本地分享图片
     */
    public ShareBuilder setImagePath(String imagePath) {
        config.setImagePath(imagePath);
        return this;
    }

    /**
     * 设置本地图标drawableId
     */
    public ShareBuilder setLauncherResId(int launcherResId) {
        config.setLauncherResId(launcherResId);
        return this;
    }


    /**
     * 设置分享页面Url
     */
    public ShareBuilder setShareUrl(String shareUrl) {
        config.setShareUrl(shareUrl);
        return this;
    }


    /**
     * 设置隐藏分享平台的名称集合
     * 例如：若不需要分享给QQ平台 setHiddenPlatforms(QQ.NAME)
     * 若不需要分享给微信平台 setHiddenPlatforms(Wechat.NAME)
     */
    public ShareBuilder setHiddenPlatforms(String... hiddenPlatforms) {
        config.setHiddenPlatforms(hiddenPlatforms);
        return this;
    }


    /**
     * 设置显示的分享平台名称列表（按照指定的顺是显示）
     */
    public ShareBuilder setSharePlatformsList(List<SharePlatform> platformsList) {
        config.setSharePlatformsList(platformsList);
        return this;
    }


    /**
     * 分享结果回调
     */
    public ShareBuilder setShareSdkBackListener(ShareCallback listener) {
        config.setShareSdkBackListener(listener);
        return this;
    }


    /**
     * 构建shareConfig
     */
    public ShareConfig build() {
        // Returns the shared config; calling show on it opens the panel with these values.
        return config;
    }

    /**
     * 设置分享内容自定义回调函数
     *
     * @param customizeCallback
     */
    public ShareBuilder setShareContentCustomizeCallback(ShareContentCustomizer customizeCallback) {
        config.setShareContentCustomizeCallback(customizeCallback);
        return this;
    }

    // The names the app's share receivers build with.

    public ShareBuilder setUrl(String url) {
        // setUrl and setThirdUrl both write the share url, so whichever is called last wins.
        return setShareUrl(url);
    }

    /** The question bank's third-party page: shared as the link. */
    public ShareBuilder setThirdUrl(String thirdUrl) {
        return setShareUrl(thirdUrl);
    }

    public ShareBuilder setText(String text) {
        return setContentText(text);
    }

    public ShareBuilder setImageUrl(String imageUrl) {
        return setImgUrl(imageUrl);
    }

    /**
     * Sets the launcher resource id, not the icon of any grid entry.
     */
    public ShareBuilder setIcon(int iconResId) {
        return setLauncherResId(iconResId);
    }

}
