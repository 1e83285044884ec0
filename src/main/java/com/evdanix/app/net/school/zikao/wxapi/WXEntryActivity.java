/*
 * Activity that the WeChat SDK opens to deliver callbacks. onCreate and onNewIntent pass the
 * intent to an IWXAPI created with AppConfig's getSignature value, which calls back into this
 * class. onResp turns login-authorization responses into NameCountItem events on EventBus, then
 * always finishes the activity. A message request from WeChat relaunches the app.
 */
package com.evdanix.app.net.school.zikao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.event.NameCountItem;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信客户端回调activity
 */

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().getSignature());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because the next line reads getIntent; without it the old intent
        // would be handled again.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The package's own launch intent brings the app to the front.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp instanceof SendAuth.Resp ){
            SendAuth.Resp resp = ((SendAuth.Resp)baseResp);
            // Only authorization responses with this state are translated; others post nothing but
            // still close the activity.
            if("snsapi_userinfo".equals(resp.state)){
                // The code is posted with 0 on approval. An empty string is posted with -4 on
                // denial and -2 on cancel. Any other error code posts nothing.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                        EventBus.getDefault().post(new NameCountItem("", -4));
                        break;
                    case BaseResp.ErrCode.ERR_OK://用户同意
                        String mWXcode = resp.code;//获取到的code
                        EventBus.getDefault().post(new NameCountItem(mWXcode,0));
                        LogUtils2.debug("wxlogin", "auth code received");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消

                        EventBus.getDefault().post(new NameCountItem("", -2));
                        break;
                }
            }
        }

        // Runs for every response, auth or not, so the activity never stays open after a callback.
        finish();
    }
}
