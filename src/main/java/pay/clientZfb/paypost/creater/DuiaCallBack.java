/*
 * Implements CallBack much like Cet4Callback, but adds the isSSX series flag and takes a separate
 * URL route for book success. paySuccess, payFail and payBookFail build a result URL with
 * WapJumpUtils.getWapUrl from the order id, the PayCreater singleton's appType and the
 * device-id-filled user from getWapUserInfo. payBookSuccess instead serializes the raw login user
 * and the order with Gson and hands both JSON strings to WapLoginFreeUtis. Every outcome posts a
 * FinishPayWebEvent on the default EventBus; getToken, goMain, openCookie, SJJ_showDialog,
 * jsToDayPractice and jsToBookOrderList are left to subclasses.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.freelogin.WapLoginFreeUser;
import pay.freelogin.WapLoginFreeUtis;
import pay.webview.FinishPayWebEvent;
import pay.webview.SimpleCallback;

public abstract class DuiaCallBack implements CallBack {
    @Override
    public void paySuccess() {

    }

    public abstract Context getContext();


    @Override
    public void updateUserState() {
    }

    public abstract WapLoginFreeUser getWapLoginUser();

    @Override
    public WapLoginFreeUser getWapUserInfo() {
        // An empty device id is replaced by CommonUtils.getUniqueID, and an exception leaves ""
        // instead of failing the call.
        WapLoginFreeUser user = getWapLoginUser();
        try {
            if (!CommonUtils.checkString(user.getDeviceId())) {
                user.setDeviceId(CommonUtils.getUniqueID());
            }
        } catch (Exception e) {
            user.setDeviceId("");
        }

        return user;
    }

    @Override
    public void paySuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url;
        // With isSSX set through the builder, the request also carries series 1; the URL type "5"
        // and the user are the same in both branches.
        if (PayCreater.getInstance().isSSX) {
            wapLoginFree.setSeries(1);
            url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapUserInfo());
        } else {
            url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapUserInfo());
        }
        EventBus.getDefault().post(new FinishPayWebEvent(url));
    }

    @Override
    public void payFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("6", wapLoginFree, getWapUserInfo());
        EventBus.getDefault().post(new FinishPayWebEvent(url));
    }

    @Override
    public void payBookSuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        // WapLoginFreeUtis receives only the two JSON strings, so urlType "44" and os 2 have to be
        // set on the request object itself.
        wapLoginFree.setOs(2);
        wapLoginFree.setUrlType("44");
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        Gson gson = new Gson();
        // Uses getWapLoginUser, so the device id is not filled in on this path.
        String url = WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(getWapLoginUser()), gson.toJson(wapLoginFree));
        EventBus.getDefault().post(new FinishPayWebEvent(url));
    }

    @Override
    public void payBookFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("45", wapLoginFree, getWapUserInfo());
        EventBus.getDefault().post(new FinishPayWebEvent(url));
    }

    @Override
    public void login(Bundle params) {
    }



    @Override
    public void operate(Bundle params) {
    }

    @Override
    public void operateBookSuccess(Bundle params) {
    }

    @Override
    public void onClickBookGoodsConfirmPayBtn() {
    }

    @Override
    public void jumpToGoodsDetail(Bundle params) {
    }

    @Override
    public void onClickGoodsDetailBuyBtn() {
    }

    @Override
    public void jumpHaimiPay(Bundle params) {
    }

    @Override
    public void jumpToBaiduPay(Bundle params) {
    }

    @Override
    public void jumpToZhichi(Bundle params) {
    }

    @Override
    public void jumpToClass(Bundle params) {
    }


    @Override
    public void jumpToLogin(Context context, String url) {
    }

    @Override
    public void jumpToInsurance(String url) {
    }

    @Override
    public void jumpToPingjia(String url) {
    }

    @Override
    public void notifyClassCourseType(String screenCode, String courseType) {

    }

    @Override
    public void js_jumpToGoodsDetail(String commodityId) {
    }

    @Override
    public void js_jumpToGoodsList(String platFormType) {
    }

    /**
     * Returns true without consulting the callback or the activity.
     */
    @Override
    public boolean bookCanBack(SimpleCallback callback, Activity activity) {
        return true;
    }

    @Override
    public void jumpToIntegralCenter(Context context) {

    }

    @Override
    public void showDialog(Context context, int expiryDate) {

    }
}
