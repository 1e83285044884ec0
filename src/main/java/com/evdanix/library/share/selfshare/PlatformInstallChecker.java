/*
 * Checks whether the client app behind a share platform name is installed; if it is missing, shows
 * a centered toast and returns false.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.AppInstallChecker;
import com.evdanix.library.share.ToastHelper;

public class PlatformInstallChecker {
    /**
     * The three WeChat names share one WeChat check, and QQ and QZone share the QQ check. Any
     * other name, such as a custom entry, returns true without a check. name must not be null,
     * since equals is called on it.
     */
    public boolean isPlatformInstalled(Context con, String name) {
        if (name.equals(Wechat.NAME)||name.equals(WechatFavorite.NAME)||name.equals(WechatMoments.NAME)) {
            if (!AppInstallChecker.isWechatInstalled(con)) {
                ToastHelper.showCenterMessage("微信未安装，请先安装微信客户端");
                return false;
            }

        } else if (name.equals(QQ.NAME)||name.equals(QZone.NAME)) {
            if (!AppInstallChecker.isQQInstalled(con)) {
                ToastHelper.showCenterMessage("QQ未安装，请先安装QQ客户端");
                return false;
            }

        }else if (name.equals(SinaWeibo.NAME)) {
            if (!AppInstallChecker.isSinaWeiboInstalled(con)) {
                ToastHelper.showCenterMessage("新浪微博未安装，请先安装新浪微博客户端");
                return false;
            }

        } else {
            return true;
        }
        return true;
    }
}
