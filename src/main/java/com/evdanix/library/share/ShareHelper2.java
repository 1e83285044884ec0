/*
 * Entry points for sharing content either straight to one named platform or through a
 * platform-picker dialog, built on the selfshare package. Every public overload ends in
 * shareInternal. That method shares directly when platformName is non-empty and otherwise builds a
 * dialog whose platform list comes from a ShareConfig given the hidden platforms. Overloads
 * without an icon pass -1 and those without a listener or customizer pass null. Only the
 * ShareBuilder path forwards hidden platforms.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evdanix.library.share.selfshare.ShareCallback;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.library.share.selfshare.ShareContentCustomizer;
import com.evdanix.library.share.selfshare.SharePlatform;

import java.util.HashMap;
import java.util.List;

public class ShareHelper2 {
    public static boolean shareEnabled = true;

    public static ShareListener defaultListener;
    //region-------------------------分享弹窗-------------------------------------------
    //分享入口，带有分享结果回调和自定义分享内容
    public static void share(Context context, String title, String desc, String shareUrl, int iconResId,
                             ShareListener listener, ShareContentCustomizeCallback customizeCallback) {
        // Passes "" as the image URL and null as the platform, so this overload always opens the
        // dialog.
        share(context, title, desc, "", shareUrl, iconResId, null, listener, customizeCallback);
    }
    public static void share(Context context, String title, String desc, String shareUrl, String imageUrl) {
        // Arguments are reordered here: this overload takes shareUrl before imageUrl, while the
        // eight-argument one takes imageUrl first.
        share(context, title, desc, imageUrl, shareUrl, -1, null, null);
    }

    //分享入口，带有自定义分享内容，没有分享结果回调
    public static void share(Context context, String title, String desc, String shareUrl,
                             String imageUrl, ShareContentCustomizeCallback customizeCallback) {
        share(context, title, desc, imageUrl, shareUrl, -1, null, null, customizeCallback);
    }

    //分享入口，带有分享结果回调和自定义分享内容
    public static void share(Context context, String title, String desc, String shareUrl,
                             String imageUrl, ShareListener listener, ShareContentCustomizeCallback customizeCallback) {
        share(context, title, desc, imageUrl, shareUrl, -1, null, listener, customizeCallback);
    }

    //分享入口，带有分享结果回调，没有自定义分享内容
    public static void share(Context context, String title, String desc, String imageUrl, String shareUrl, int icon,
                             String platformName, ShareListener listener) {
        share(context, title, desc,imageUrl, shareUrl, icon, platformName, listener, null);
    }

    //分享入口，使用ShareBuilder构建的分享参数
    public static void share(Context context, ShareBuilder builder) {
        // A builder with no launcher id set passes 0 here, not the -1 the plain overloads use.
        ShareParams params = builder.getParams();
        shareInternal(context, params.title, params.content,
                params.imageUrl, params.shareUrl, params.launcherResId,
                params.platformName, params.hiddenPlatforms, params.shareListener,
                params.customizeCallback);
    }

    private static void shareInternal(Context context, final String title, final String content,
                                      final String imageUrl, final String shareUrl, final int launcherResId,
                                      final String platformName, final String[] hiddenPlatforms,
                                      final ShareListener listener,
                                      final ShareContentCustomizeCallback customizeCallback) {
        // TextUtils.isEmpty counts both null and "" as empty, so either one routes to the dialog
        // branch.
        if (!TextUtils.isEmpty(platformName)) {
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.setTitle(title);
            shareConfig.setContentText(content);
            shareConfig.setImgUrl(imageUrl);
            shareConfig.setShareUrl(shareUrl);
            shareConfig.setLauncherResId(launcherResId);
            shareConfig.setHiddenPlatforms(hiddenPlatforms);
            shareConfig.setShareSdkBackListener(listener);
            // The adapter forwards only when a callback was given, so customizeCallback may be
            // null.
            shareConfig.setShareContentCustomizeCallback(new ShareContentCustomizer() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if(customizeCallback!=null) customizeCallback.onShare(platform, paramsToShare);
                }
            });
            SharePlatform sharePlatform = new SharePlatform();
            sharePlatform.setPlatName(platformName);
            // The listener is handed over twice: once inside the config and once as a direct
            // argument.
            com.evdanix.library.share.selfshare.ShareHelper2.share(context, shareConfig, sharePlatform, listener);
        } else {
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.setHiddenPlatforms(hiddenPlatforms);
            // The platform list is read from a config holding only the hidden platforms, then
            // given to the builder together with those same hidden platforms.
            List<SharePlatform> platformList = shareConfig.getPlatformsList();
            com.evdanix.library.share.selfshare.ShareBuilder builder = new com.evdanix.library.share.selfshare.ShareBuilder();
            builder.setTitle(title)
                    .setContentText(content)
                    .setImgUrl(imageUrl)
                    .setShareUrl(shareUrl)
                    .setLauncherResId(launcherResId)
                    .setHiddenPlatforms(hiddenPlatforms)
                    .setShareSdkBackListener(listener)
                    .setSharePlatformsList(platformList)
                    .setShareContentCustomizeCallback(new ShareContentCustomizer() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            if(customizeCallback!=null) customizeCallback.onShare(platform, paramsToShare);
                        }
                    });
            com.evdanix.library.share.selfshare.ShareHelper2.showShareDialog(context, builder);
        }
    }

    //分享入口，带有分享结果回调和自定义分享内容，可指定分享平台
    public static void share(Context context, String title, String desc, String imageUrl, String shareUrl, int icon,
                             String platformName, ShareListener listener,
                             ShareContentCustomizeCallback customizeCallback) {
        shareInternal(context, title, desc, imageUrl, shareUrl, icon, platformName, null, listener, customizeCallback);
    }
    //endregion

    public interface ShareListener extends ShareCallback {
        @Override
        void onShareSuccess(Platform platform, int i, HashMap<String, Object> hashMap);

        @Override
        void onShareFailed();
    }
}
