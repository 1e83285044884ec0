// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public String getName() { return NAME; }

    public int getSortId() { return 3; }

    protected String getClientPackage() { return "com.tencent.mobileqq"; }
}
