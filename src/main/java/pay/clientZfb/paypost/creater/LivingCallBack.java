/*
 * Implements CallBack almost entirely with empty bodies: payment outcomes, login and operate calls
 * do nothing. The one behaviour is jumpToGoodsDetail, which passes a bundle's "comId" to the
 * abstract toGoodsDetail. getToken, goMain, getWapUserInfo, bookCanBack, paySuccess(), openCookie,
 * jsToDayPractice, jsToBookOrderList, js_jumpToGoodsList and js_jumpToGoodsDetail are left to
 * subclasses.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pay.freelogin.CommonUtils;

public abstract class LivingCallBack implements CallBack {

    @Override
    public void payFail(String orderId) {
    }

    @Override
    public void payBookSuccess(String orderId) {
    }

    @Override
    public void payBookFail(String orderId) {
    }

    @Override
    public void updateUserState() {
    }


    /**
     * No FinishPayWebEvent is posted for any payment outcome here, so a subclass must override
     * these methods for a result to reach the host.
     */
    @Override
    public void paySuccess(String orderId) {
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
        // Ignores a null bundle or a "comId" that CommonUtils.checkString rejects.
        if (params != null && CommonUtils.checkString(params.getString("comId"))) {
            toGoodsDetail(params.getString("comId"));
        }
    }

    public abstract void toGoodsDetail(String comId);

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
    public void jumpToIntegralCenter(Context context) {

    }

    @Override
    public void showDialog(Context context, int expiryDate) {

    }

    @Override
    public void SJJ_showDialog(Activity activity, String message, int expiryDate) {

    }
}
