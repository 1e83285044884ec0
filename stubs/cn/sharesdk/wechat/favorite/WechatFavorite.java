// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    public String getName() { return NAME; }

    public int getSortId() { return 6; }

    protected String getClientPackage() { return "com.tencent.mm"; }
}
