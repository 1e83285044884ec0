/*
 * Holds the content and options for one share as a process-wide singleton, which ShareBuilder
 * fills and ShareActivity reads. show starts ShareActivity in a new task, but only if the ShareSDK
 * has at least one platform registered. Without a preset list, getPlatformsList maps the SDK's
 * registered platforms to the six known names, with labels and icons from PlatformIcons. It sorts
 * them, drops hidden ones and stores the result. With a preset list, it keeps only entries whose
 * names are registered and not hidden. The result, self-item and content-customizing callbacks are
 * stored here for the activity and the share helper.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShareConfig implements Serializable {


    /**
     * Shared by ShareBuilder and ShareActivity. reset sets it to null so that the next getInstance
     * makes a new one.
     */
    static ShareConfig instance = null;
    String title;
    String contentText;
    String shareUrl;
    String imgUrl;
    String platform;
    /**
     * Platform names left out of the grid, matched by exact string equality in isHidden.
     */
    String[] hiddenPlatforms;
    int launcherResId;
    ViewGroup parent;
    ShareCallback shareSdkBackListener;
    SelfCallback selfCallback;
    private List<SharePlatform> platformsList;
    ShareContentCustomizer shareContentCustomizeCallback;
    private String imagePath;

    /**
     * Never returns null; it creates an empty config when none exists.
     */
    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取分享内容文本
     *
     * @return
     */
    public String getContentText() {
        return contentText;
    }

    /**
     * 设置分享分享内容文本
     **/
    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * 获取分享Url
     *
     * @return
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 设置分享页面Url
     *
     * @param shareUrl
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 获取分享图片Url
     *
     * @return
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 设置分享图片Url
     *
     * @param imgUrl
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * 获取本地分享图片路径
     *
     * @return
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 获取本地图标drawableId
     *
     * @return
     */
    public int getLauncherResId() {
        return launcherResId;
    }

    /**
     * 本地图标drawableId
     *
     * @param launcherResId
     */
    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }

    /**
     * 获取分享平台
     *
     * @return
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 设置分享平台，使用 SinaWeibo.NAME,WechatMoments.NAME 等参数
     *
     * @param platform 分享平台
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 获取隐藏分享平台的名称集合
     *
     * @return
     */
    public String[] getHiddenPlatforms() {
        return hiddenPlatforms;
    }

    /**
     * 设置隐藏分享平台的名称集合
     * 例如：若不需要分享给QQ平台 setHiddenPlatforms(QQ.NAME)
     * 若不需要分享给微信平台 setHiddenPlatforms(Wechat.NAME)
     *
     * @param hiddenPlatforms
     */
    public void setHiddenPlatforms(String[] hiddenPlatforms) {
        this.hiddenPlatforms = hiddenPlatforms;
    }

    /**
     * 显示分享面板
     *
     * @param context
     */
    public void show(Context context) {

        // With no platform registered in the SDK, the unsupported-share string is toasted and the
        // panel is not opened.
        if ((ShareSDK.getPlatformList() == null || ShareSDK.getPlatformList().length == 0)) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start the panel.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 设置显示的分享平台名称列表（按照指定的顺是显示）
     *
     * @param platformsList
     */
    public void setSharePlatformsList(List<SharePlatform> platformsList) {
        this.platformsList = platformsList;
    }

    /**
     * 获取显示的分享平台名称列表（按照指定的顺是显示）
     *
     * @return
     */
    public List<SharePlatform> getPlatformsList() {

        // Read on every call, so a preset list is filtered against what the SDK has registered at
        // that moment.
        Platform[] platforms = ShareSDK.getPlatformList();

        // The first call without a preset list builds the default list and stores it, so later
        // calls take the filtering branch below.
        if (this.platformsList == null) {
            this.platformsList = new ArrayList<SharePlatform>();
            // With no SDK platforms, the empty list is stored and returned.
            if (platforms == null) return this.platformsList;
            // Sorts the SDK's array in place by each platform's sort id.
            Arrays.sort(platforms, new PlatformSortComparator());
            for (Platform platform : platforms) {
                String name = platform.getName();
                boolean isHidden = isHidden(name);
                // Names other than the six handled below are skipped, so other SDK platforms never
                // appear by default.
                if (isHidden == false) {
                    if (name.equals(Wechat.NAME)) {
                        this.platformsList.add(new SharePlatform("微信", PlatformIcons.weixinIcon, Wechat.NAME, null));
                    } else if (name.equals(WechatMoments.NAME)) {
                        this.platformsList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
                    } else if (name.equals(QQ.NAME)) {
                        this.platformsList.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
                    } else if (name.equals(QZone.NAME)) {
                        this.platformsList.add(new SharePlatform("QQ空间", PlatformIcons.qzoneIcon, QZone.NAME, null));
                    } else if (name.equals(SinaWeibo.NAME)) {
                        this.platformsList.add(new SharePlatform("新浪微博", PlatformIcons.sinaIcon, SinaWeibo.NAME, null));
                    } else if (name.equals(WechatFavorite.NAME)) {
                        this.platformsList.add(new SharePlatform("微信收藏", PlatformIcons.wxFavoriteIcon, WechatFavorite.NAME, null));
                    }
                }
            }
            return this.platformsList;
        }

        // installPlatforms holds the names registered in the SDK, not the apps on the device; the
        // device check happens at click time in PlatformInstallChecker.
        List<String> installPlatforms = new ArrayList<String>();
        for (int i = 0; i < platforms.length; i++) {
            installPlatforms.add(platforms[i].getName());
        }

        List<SharePlatform> showPlatforms = new ArrayList<SharePlatform>();
        // Keeps the preset order. For example, a preset of QQ, Wechat and SinaWeibo, with
        // SinaWeibo hidden and QQ not registered, yields only the Wechat entry.
        for (SharePlatform it : this.platformsList) {
            String platform = it.getPlatName();
            boolean isHidden = isHidden(platform);
            if (isHidden == false) {
                if(installPlatforms.contains(platform)) {
                    showPlatforms.add(it);
                }
            }
        }

        // This branch builds a new list on each call, so the stored preset is left unchanged.
        return showPlatforms;
    }

    /**
     * 设置分享面板的父view
     *
     * @param v
     */
    public void setShareBaseParentView(ViewGroup v) {
        this.parent = v;
    }

    /**
     * 设置分享内容自定义回调函数
     *
     * @param customizeCallback
     */
    public void setShareContentCustomizeCallback(ShareContentCustomizer customizeCallback) {
        this.shareContentCustomizeCallback = customizeCallback;
    }


    /**
     * 分享结果回调
     *
     * @param listener
     */
    public void setShareSdkBackListener(ShareCallback listener) {
        // Receives success and failure from ShareActivity.doShare; it is not called for
        // self-callback platforms.
        this.shareSdkBackListener = listener;
    }

    /**
     * 自定义item点击回调
     *
     * @param selfCallback
     */
    public void setShareSelfCallBack(SelfCallback selfCallback) {
        // ShareActivity calls this only for platforms whose isSelfCallBack is true, passing the
        // clicked position.
        this.selfCallback = selfCallback;
    }

    /**
     * Returns false when no hidden names are set; otherwise scans them for an exact match.
     */
    private boolean isHidden(String name) {
        if (getHiddenPlatforms() == null) {
            return false;
        }
        String[] strings = getHiddenPlatforms();
        for (String str : strings) {
            if (str.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Raw Comparator on Platform objects. It returns -1 when the first sort id is less than or
     * equal to the second and 0 otherwise, including when either platform is null. Ids 1 and 2
     * give -1, and ids 2 and 1 give 0.
     */
    class PlatformSortComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            Platform entry1 = (Platform) a;
            Platform entry2 = (Platform) b;
            return comparePlatforms(entry1, entry2);
        }

        public int comparePlatforms(Platform entry1, Platform entry2) {
            if (entry1 == null) return 0;

            if (entry2 == null) return 0;

            if (entry1.getSortId() > entry2.getSortId()) return 0;
            else if (entry1.getSortId() <= entry2.getSortId()) return -1;
            return 0;
        }
    }
}
