/*
 * Receives WeChat Pay results. onCreate and onNewIntent pass the intent to an IWXAPI, which calls
 * onResp. For pay responses the error code is first forwarded to VideoSdkManager. Success (0) and
 * failure (-1) then trigger a PayCreater callback 500 ms later, using the book or regular variant.
 * Cancel (-2) shows a toast, and the activity then finishes. Dialog creation goes through
 * WXPayDialogProxy, and superOnCreateDialog exposes the base Activity method to it.
 */
package com.evdanix.app.net.school.zikao.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.PayCreater;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_resultwx);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().getSignature());
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and do not finish the activity.
        if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){   //支付结果
            //支付结果处理
            VideoSdkManager.sendWxPayResult(getBaseContext(), resp.errCode);
            if(resp.errCode==0){//支付成功
                // The callback runs 500 ms after finish() below, so it reads PayCreater's order id
                // and book flag at that later time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(PayCreater.getInstance().isBookPay()) {
                            PayCreater.getInstance().callBack.payBookSuccess(PayCreater.getInstance().getOrderId());
                        }else{
                            PayCreater.getInstance().callBack.paySuccess(PayCreater.getInstance().getOrderId());
                        }
                    }
                }, 500);
            }else if(resp.errCode==-2){//取消支付
                ToastUtils.showToast(getBaseContext(),"取消支付",0);
            }else if(resp.errCode==-1){//支付失败
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(PayCreater.getInstance().isBookPay()) {
                            PayCreater.getInstance().callBack.payBookFail(PayCreater.getInstance().getOrderId());
                        }else{
                            PayCreater.getInstance().callBack.payFail(PayCreater.getInstance().getOrderId());
                        }
                    }
                }, 500);
            }
            finish();
        }
    }

    /**
     * The proxy calls this to reach Activity's own onCreateDialog; calling onCreateDialog directly
     * would re-enter the override and loop back into the proxy.
     */
    final Dialog superOnCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Every dialog request is routed through the proxy, which decides between the permission
        // dialog and the default.
        return WXPayDialogProxy.createDialog(this, id, args);
    }
}
