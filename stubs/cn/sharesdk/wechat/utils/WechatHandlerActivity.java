// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// The screen WeChat opens with a message for the app; subclasses handle the message.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
