/*
 * Runs a ShareSDK share through OnekeyShare, either as the builder's grid dialog or as a direct
 * share for one SharePlatform with the caller's ShareCallback. share first checks that ShareSDK
 * reports any platforms. It then asks needsLocalImagePermission whether a local image will be
 * used: if so, requestPermissionAndShare asks for storage permission before calling doShare;
 * otherwise doShare runs at once. doShare picks the image, applies hidden platforms or a target
 * platform, and wires the OnekeyShare callbacks so that success and failure show a toast and
 * notify both the given ShareCallback and the global
 * com.evdanix.library.share.ShareHelper2.defaultListener.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 这里处理需要自己回调分享
 */

public class ShareHelper2 {

    /**
     * Fixed cache file under the app's internal files dir; doShare writes the launcher icon here
     * once and uses it as the share image whenever no URL or image path is given.
     */
    private static String getShareIconPath(Context ctx) {
        return ctx.getFilesDir().getAbsolutePath() + File.separator + "app_util_share_icon.png";
    }

    /**
     * 显示分享九宫格
     *
     * @param context       Activity
     * @param shareBuilder  构造器
     */
    public static void showShareDialog(Context context, ShareBuilder shareBuilder) {
        // A null or empty platform list means ShareSDK has nothing to share to, so only a toast is
        // shown and the builder is never built.
        boolean unSupportShare = ShareSDK.getPlatformList() == null || ShareSDK.getPlatformList().length == 0;
        if (unSupportShare) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        // All dialog content comes from the builder; this method only adds the platform-list guard
        // before build() and show(context).
        shareBuilder
                .build()
                .show(context);
    }

    /**
     * 判断是否要       申请防问本地图片权限
     */
    public static boolean needsLocalImagePermission(ShareConfig mShareConfig, SharePlatform sharePlatform) {
        String platName = sharePlatform.getPlatName();
        boolean isSpecificPlatform = !TextUtils.isEmpty(platName);
        boolean isQqOrQZone = QQ.NAME.equals(platName) || QZone.NAME.equals(platName);
        boolean imgUrlIsNull = TextUtils.isEmpty(mShareConfig.getImgUrl());
        // A local image is used only when no image URL is set and there is either an image path or
        // a positive launcher resource id, matching the order in which doShare tries image
        // sources.
        boolean usesLocalImage = imgUrlIsNull && (!TextUtils.isEmpty(mShareConfig.getImagePath()) || mShareConfig.getLauncherResId() > 0);
        // Example: with imgUrl empty and imagePath set, a platName of QQ.NAME or QZone.NAME gives
        // true, any other non-empty name gives false, and an empty name (grid dialog, platform not
        // yet chosen) gives true; with a non-empty imgUrl the result is always false.
        if (usesLocalImage) {
            if (isSpecificPlatform) {
                return isQqOrQZone;
            }
            return true;
        }
        return false;
    }

    /**
     * 特殊分享方式供 加载 图标做成 图片形式 时使用
     *
     * @param context       Activity
     * @param mShareConfig  分享内容构造类
     * @param sharePlatform 分享平台
     * @param shareCallback 分享成功、失败回调
     */
    public static void share(Context context, ShareConfig mShareConfig, SharePlatform sharePlatform, ShareCallback shareCallback) {
        boolean unSupportShare = ShareSDK.getPlatformList() == null || ShareSDK.getPlatformList().length == 0;
        if (unSupportShare) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        // Permission is requested only when the share will read a local image file; URL images go
        // straight to doShare.
        if (needsLocalImagePermission(mShareConfig, sharePlatform)) {
            requestPermissionAndShare(context, mShareConfig, sharePlatform, shareCallback);
        } else {
            doShare(context, mShareConfig, sharePlatform, shareCallback);
        }
    }

    /**
     * 申请必要权限后分享
     */
    private static void requestPermissionAndShare(Context context, ShareConfig mShareConfig, SharePlatform sharePlatform, ShareCallback shareCallback) {
        Log.d("ActivityLifecycle", "requestPermissionExcuteShowShare");
        // Permission is asked only when the top activity is a FragmentActivity; otherwise the share
        // goes ahead without asking.
        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() instanceof FragmentActivity) {
            PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean hasPermission) {
                    // A denied permission ends here: no toast, and neither shareCallback nor
                    // com.evdanix.library.share.ShareHelper2.defaultListener is told.
                    if (hasPermission) {
                        doShare(context, mShareConfig, sharePlatform, shareCallback);
                    }
                }
            });
        } else {
            doShare(context, mShareConfig, sharePlatform, shareCallback);
        }
    }

    private static void doShare(Context context, ShareConfig mShareConfig, SharePlatform sharePlatform, ShareCallback shareCallback) {
        String platName = sharePlatform.getPlatName();
        // A named platform whose app is not installed ends the share here with only a log line: no
        // toast and no callback. An empty name skips the check, since the grid lets the user
        // choose.
        if (!TextUtils.isEmpty(platName) && !new PlatformInstallChecker().isPlatformInstalled(context, platName)) {
            com.tencent.mars.xlog.Log.d(ShareHelper2.class.getSimpleName(), "targerplatform not install");
            return;
        }

        // The no-argument Handler binds to the looper of the thread running doShare, so the
        // failure toast and callbacks run on that thread whatever thread onError is called on.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String failText = context.getString(R.string.duia_share_share_failed);
                // A non-empty custom text from the SharePlatform replaces the default failure
                // string; a null or empty text falls back to it.
                if (!TextUtils.isEmpty(sharePlatform.getShareFaile())) {
                    failText = sharePlatform.getShareFaile();
                }
                Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
                // The per-call callback is told before the global default listener; either may be
                // null and is then skipped.
                if (shareCallback != null) {
                    shareCallback.onShareFailed();
                }
                if (com.evdanix.library.share.ShareHelper2.defaultListener != null) {
                    com.evdanix.library.share.ShareHelper2.defaultListener.onShareFailed();
                }
            }
        };
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mShareConfig.title);
        oks.setTitleUrl(mShareConfig.shareUrl);
        oks.setText(mShareConfig.contentText);
        // Image source priority: imgUrl first, then imagePath, then the cached icon file built
        // from launcherResId.
        if (!TextUtils.isEmpty(mShareConfig.imgUrl)) {
            oks.setImageUrl(mShareConfig.imgUrl);
        } else if (!TextUtils.isEmpty(mShareConfig.getImagePath())) {
            oks.setImagePath(mShareConfig.getImagePath());
        } else {
            File logoFile = new File(getShareIconPath(context));
            // Once the icon file exists it is reused as is, so a different launcherResId on a
            // later call has no effect while the file remains.
            if (!logoFile.exists()) {
                // With no URL, no path, no cached file and no usable resource id, the share is
                // dropped with a log line and no callback.
                if (mShareConfig.launcherResId == -1 || mShareConfig.launcherResId == 0) {
                    com.tencent.mars.xlog.Log.d(ShareHelper2.class.getSimpleName(), "launcherResId or ImagePath or imageUrl mast not null");
                    return;
                } else {
                    Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), mShareConfig.launcherResId);
                    // decodeResource returns null for resources that are not bitmaps, such as XML
                    // drawables, so the drawable is rendered to a bitmap instead.
                    if (avatar == null) {
                        avatar = ImageUtils.drawable2Bitmap(context.getResources().getDrawable(mShareConfig.launcherResId));
                    }
                    // A write failure is only printed; setImagePath below still points at the icon
                    // file path.
                    try {
                        logoFile.createNewFile();
                        FileOutputStream fios = new FileOutputStream(logoFile);
                        avatar.compress(Bitmap.CompressFormat.PNG, 100, fios);
                        fios.flush();
                        fios.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The bitmap is recycled once written, since only the file is used afterwards.
                    if (avatar != null && !avatar.isRecycled()) {
                        avatar.recycle();
                    }
                }
            }
            oks.setImagePath(getShareIconPath(context));
        }

        String[] hiddenPlatforms = mShareConfig.getHiddenPlatforms();
        // Hidden platforms apply only when no platform is named; a named platform goes to
        // setPlatform and the hidden list is not used.
        if (TextUtils.isEmpty(platName)) {
            if (hiddenPlatforms != null) {
                for (String hiddenPlatform : hiddenPlatforms) {
                    oks.addHiddenPlatform(hiddenPlatform);
                }
            }
        } else {
            oks.setPlatform(platName);
        }

        oks.setUrl(mShareConfig.getShareUrl());
        // The wrapper lets the ShareConfig's customizer be null; when it is set, it gets each
        // platform and its params to adjust before sending.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (mShareConfig.shareContentCustomizeCallback != null) {
                    mShareConfig.shareContentCustomizeCallback.onShare(platform, paramsToShare);
                }
            }
        });

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                com.tencent.mars.xlog.Log.d("ShareSdkUtil", "showShare() onError currentThreadName = " + Thread.currentThread().getName() + " " + android.util.Log.getStackTraceString(t));
                // The handler does not read the what value; any message triggers the failure toast
                // and both callbacks.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                com.tencent.mars.xlog.Log.d("ShareSdkUtil", "showShare() onComplete currentThreadName = " + Thread.currentThread().getName());
                // Success text follows the same rule as failure, with a non-empty SharePlatform
                // text overriding the default string. Unlike failure, the toast and callbacks run
                // directly on whatever thread calls onComplete.
                String successText = context.getString(R.string.duia_share_share_success);
                if (!TextUtils.isEmpty(sharePlatform.getShareSuccess())) {
                    successText = sharePlatform.getShareSuccess();
                }
                Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
                if (shareCallback != null) {
                    shareCallback.onShareSuccess(platform, action, hashMap);
                }
                if (com.evdanix.library.share.ShareHelper2.defaultListener != null) {
                    com.evdanix.library.share.ShareHelper2.defaultListener.onShareSuccess(platform, action, hashMap);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancel only logs; neither shareCallback nor com.evdanix.library.share.ShareHelper2.defaultListener hears
                // of it.
                com.tencent.mars.xlog.Log.d("ShareSdkUtil", "showShare() onCancel currentThreadName = " + Thread.currentThread().getName());
            }
        });
        oks.show(context);
    }
}
