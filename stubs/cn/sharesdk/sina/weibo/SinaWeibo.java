// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public String getName() { return NAME; }

    public int getSortId() { return 1; }

    protected String getClientPackage() { return "com.sina.weibo"; }
}
