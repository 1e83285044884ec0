// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// The platforms the app is set up for: WeChat (friends, moments, favourites), QQ, QZone and Sina Weibo.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Platform[] PLATFORMS = {new SinaWeibo(), new QZone(), new Wechat(), new WechatMoments(), new WechatFavorite(), new QQ()};

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) return platform;
        }
        return null;
    }
}
