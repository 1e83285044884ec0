/*
 * Receives requests that WeChat sends back to the app through the ShareSDK WeChat handler
 * activity. An app-message request starts the app's own launch activity. A show-message request
 * with app-extend content displays its extInfo as a toast.
 */
package com.evdanix.app.duiacommon.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    //处理微信发出的向第三方应用请求app message
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The launch intent comes from the package manager for this package, so the app reopens at
        // its launcher entry.
        Intent iLaunchMyself  = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Any other media type, or a null message or media object, is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
