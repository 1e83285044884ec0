// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public String getName() { return NAME; }

    public int getSortId() { return 4; }

    protected String getClientPackage() { return "com.tencent.mm"; }
}
