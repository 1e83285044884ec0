// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public String getName() { return NAME; }

    public int getSortId() { return 5; }

    protected String getClientPackage() { return "com.tencent.mm"; }
}
