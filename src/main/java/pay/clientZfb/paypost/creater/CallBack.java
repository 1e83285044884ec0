/*
 * Lists what the payment module asks of the host app: reporting payment and book-payment outcomes
 * by order id, supplying a token and the login user, and opening host screens or dialogs on
 * request. PayCreater keeps one instance in its callBack field, and the abstract classes in this
 * package fill in parts of it, mostly with empty bodies.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pay.freelogin.WapLoginFreeUser;
import pay.webview.SimpleCallback;

public interface CallBack {
    /**
     * Cet4Callback, DuiaCallBack and BookCallBack build a result URL from orderId and post it in a
     * FinishPayWebEvent; LivingCallBack does nothing here.
     */
    void paySuccess(String orderId);

    void payFail(String orderId);

    void payBookSuccess(String orderId);

    void payBookFail(String orderId);

    String getToken();

    void updateUserState();

    void login(Bundle params);

    void goMain();

    WapLoginFreeUser getWapUserInfo();

    /**
     * Cet4Callback and DuiaCallBack return true without using the callback or the activity.
     */
    boolean bookCanBack(SimpleCallback callback, Activity activity);

    void jumpHaimiPay(Bundle params);

    void jumpToBaiduPay(Bundle params);

    void jumpToZhichi(Bundle params);

    void jumpToClass(Bundle params);

    void jumpToGoodsDetail(Bundle params);

    void operate(Bundle params);

    void operateBookSuccess(Bundle params);

    void paySuccess();

    void onClickBookGoodsConfirmPayBtn();

    void onClickGoodsDetailBuyBtn();

    void jumpToIntegralCenter(Context context);

    boolean openCookie();

    void showDialog(final Context context, int expiryDate);

    void SJJ_showDialog(Activity activity, String message, int expiryDate);

    void jumpToLogin(Context context, String url);

    void jumpToInsurance(String url);

    void jumpToPingjia(String url);

    void jsToDayPractice(Context context);

    void jsToBookOrderList(Context context);

    void js_jumpToGoodsList(String platFormType);

    void js_jumpToGoodsDetail(String commodityId);

    void notifyClassCourseType(String screenCode, String courseType);

}
