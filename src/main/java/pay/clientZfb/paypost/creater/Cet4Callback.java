/*
 * Implements CallBack for a host that provides a context, a login user and goods-detail
 * navigation. getWapUserInfo adds a device id to the host user. The four payment-outcome methods
 * combine that user, the order id and the PayCreater singleton's appType into a result URL with
 * WapJumpUtils.getWapUrl, then post it on the default EventBus as a FinishPayWebEvent.
 * jumpToGoodsDetail forwards a bundle's "comId" to toGoodsDetail, most other methods are empty,
 * and getToken, openCookie, onClickGoodsDetailBuyBtn and notifyClassCourseType are left to
 * subclasses.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.FinishPayWebEvent;
import pay.webview.SimpleCallback;

public abstract class Cet4Callback implements CallBack {
    @Override
    public void paySuccess() {

    }

    public abstract Context getContext();

    public abstract void toGoodsDetail(String commodityId);

    public abstract void onBackBtnClick();

    public abstract void joinWechatGroup();



    @Override
    public void updateUserState() {
    }

    public abstract WapLoginFreeUser getWapLoginUser();

    /**
     * Sets the device id on the object getWapLoginUser returned and returns that same object.
     */
    @Override
    public WapLoginFreeUser getWapUserInfo() {
        WapLoginFreeUser user = getWapLoginUser();
        try {
            // When CommonUtils.checkString rejects the stored id, CommonUtils.getUniqueID supplies
            // one; if anything in this check throws, the id becomes "" so the URL builders still
            // get a user.
            if (!CommonUtils.checkString(user.getDeviceId())) {
                user.setDeviceId(CommonUtils.getUniqueID());
            }
        } catch (Exception e) {
            user.setDeviceId("");
        }
        return user;
    }

    @Override
    public void login(Bundle params) {
    }

    @Override
    public void paySuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // Uses getWapUserInfo rather than getWapLoginUser, so the URL carries the filled-in device
        // id.
        String url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapUserInfo());
        Log.d("payment","paySuccess:" + Thread.currentThread().getName());
        EventBus.getDefault().post(new FinishPayWebEvent(url));
    }

    @Override
    public void payFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("6", wapLoginFree, getWapUserInfo());
        Log.d("payment","payFail:" + Thread.currentThread().getName());
        EventBus.getDefault().post(new FinishPayWebEvent(url));
    }

    @Override
    public void payBookSuccess(String orderId) {
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // Only the first getWapUrl argument changes between the four outcome methods: "5" and "6"
        // for plain payments, "44" and "45" for book payments.
        String url = WapJumpUtils.getWapUrl("44", wapLoginFree, getWapUserInfo());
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
        // A null bundle, or a "comId" that checkString rejects, is ignored, so toGoodsDetail only
        // receives an id that passed the check.
        if (params != null && CommonUtils.checkString(params.getString("comId"))) {
            toGoodsDetail(params.getString("comId"));
        }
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
    public void jumpToIntegralCenter(Context context) {
    }

    @Override
    public void showDialog(final Context context, int expiryDate) {
    }

    @Override
    public void SJJ_showDialog(Activity activity, String message, int expiryDate) {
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
    public void jsToDayPractice(Context context) {
    }

    @Override
    public void jsToBookOrderList(Context context) {
    }

    @Override
    public void js_jumpToGoodsList(String platFormType) {
    }

    @Override
    public void js_jumpToGoodsDetail(String commodityId) {
    }

    @Override
    public void goMain() {
    }

    @Override
    public boolean bookCanBack(SimpleCallback callback, Activity activity) {
        // Returns true without looking at either argument.
        return true;
    }
}
