// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
