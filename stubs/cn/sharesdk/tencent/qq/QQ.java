// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public String getName() { return NAME; }

    public int getSortId() { return 7; }

    protected String getClientPackage() { return "com.tencent.mobileqq"; }
}
