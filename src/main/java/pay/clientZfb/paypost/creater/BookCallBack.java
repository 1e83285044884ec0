/*
 * Adapts the CallBack contract for a host that supplies its own login user and login screen. Each
 * of the four payment-outcome methods builds a WapLoginFree for the order and turns it into a
 * result URL with WapJumpUtils.getWapUrl and the user from getWapLoginUser. It then posts that URL
 * in a FinishPayWebEvent through EventBusHelper. login and operateBookSuccess(Bundle) forward to
 * abstract hooks, several other calls have empty bodies, and the rest of the interface is left to
 * subclasses.
 */
package pay.clientZfb.paypost.creater;

import android.os.Bundle;

import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.EventBusHelper;
import pay.webview.FinishPayWebEvent;

public abstract class BookCallBack implements CallBack {


    @Override
    public void updateUserState() {
    }

    public abstract WapLoginFreeUser getWapLoginUser();

    @Override
    public WapLoginFreeUser getWapUserInfo() {
        // Returns the host user as is; unlike Cet4Callback and DuiaCallBack, no device id is
        // filled in here.
        return getWapLoginUser();
    }

    @Override
    public void login(Bundle bundle) {
        toLogin(bundle);
    }

    public abstract void toLogin(Bundle params);

    @Override
    public void paySuccess(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        // Reads appType from the singleton, so PayCreater.init must have run before any payment
        // result arrives.
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // Only the first getWapUrl argument separates the outcomes: "5" here, "6" in payFail, "44"
        // and "45" in the book variants.
        String url = WapJumpUtils.getWapUrl("5", wapLoginFree, getWapLoginUser());
        EventBusHelper.post(new FinishPayWebEvent(url));
    }

    @Override
    public void payFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("6", wapLoginFree, getWapLoginUser());
        EventBusHelper.post(new FinishPayWebEvent(url));
    }

    @Override
    public void payBookSuccess(String orderId) {
        // The book variants leave appType unset on the WapLoginFree, unlike paySuccess and
        // payFail.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        String url = WapJumpUtils.getWapUrl("44", wapLoginFree, getWapLoginUser());
        EventBusHelper.post(new FinishPayWebEvent(url));
    }

    @Override
    public void payBookFail(String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        String url = WapJumpUtils.getWapUrl("45", wapLoginFree, getWapLoginUser());
        EventBusHelper.post(new FinishPayWebEvent(url));
    }

    @Override
    public void operateBookSuccess(Bundle params) {
        // Bundle.getString yields null when "appType" is absent, so the String overload must
        // accept null.
        operateBookSuccess(params.getString("appType"));
    }

    public abstract void operateBookSuccess(String appType);

    @Override
    public void operate(Bundle params) {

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
    public void notifyClassCourseType(String screenType, String curCourseType) {

    }

}
