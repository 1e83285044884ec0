/*
 * Opens a WeChat mini program at the given page path, using the app id from
 * AppConfig.getSignature(). If WeChat is not installed, the user sees a toast and no request is
 * sent.
 */
package com.evdanix.app.duiacommon.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.evdanix.app.duiacommon.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgramLauncher {

    public static void launchMiniProgram(Context context, String userName, String path) {
        // A new IWXAPI is created on every call, using whatever AppConfig returns as the app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getSignature());
        if (!(api.isWXAppInstalled())) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;//需要跳转到微信小程序的原始ID
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // In the WeChat open SDK, 0 selects the release build of the mini program.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
