/*
 * Reacts to logout and login-success broadcasts, then to an optional "scheme" Bundle that says
 * where to go next. Logout clears the session through SkuSwitchHelper and returns, so the scheme
 * is only read for other actions. Login success re-checks login, calls onLoginSuccess and posts
 * IntValueHolder(1) on EventBus. A non-empty to_location then picks the user info, VIP or
 * book-shop page; otherwise the commodity, wap-login and living-login steps run inside one try
 * block. register attaches a receiver through LocalBroadcastManager, so only in-process local
 * broadcasts reach it.
 */
package com.evdanix.app.duiacommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.event.IntValueHolder;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.library.util.UniqueIdHelper;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.SharedPrefUtil;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.living.sdk.core.helper.common.LivingLoginHelper;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class LoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The intent is assumed non-null; a null intent throws here.
        String action = intent.getAction();
        // The constant is compared first, so a null action simply fails the match.
        if("duia.login.outside.logout.success".equals(action)){

            SkuSwitchHelper.logoutAndClear(context);
            return;

        } else if ((context.getPackageName() + ".loginSuccess").equals(action)) {

            // Called without a callback, so its result is not awaited before onLoginSuccess runs.
            LoginUserInfoHelper.checkLogin(null);

            SkuSwitchHelper.onLoginSuccess(context);

            // Posted last, after both session calls above have been made.
            EventBus.getDefault().post(new IntValueHolder(1));
        }

        // Reached for any action except logout, including login success.
        if (intent.getBundleExtra("scheme") != null) {
            // A non-empty to_location takes precedence, so the commodity and wap-login steps in
            // the else branch are skipped. An unrecognised non-empty value does nothing.
            String toLocation = intent.getBundleExtra("scheme").getString("to_location");
            if (!TextUtils.isEmpty(toLocation)) {
                if ("to_user_info".equals(toLocation)) {
                    // NEW_TASK is needed because the receiver's context is not an Activity.
                    Intent userIntent = new Intent(context,UserInfoActivity.class);
                    userIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(userIntent);

                } else if ("to_buy_vip".equals(toLocation)) {

                    // 跳转购买VIP界面
                    ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();

                } else if ("to_h5_shop".equals(toLocation)) {

                    // 跳转书店
                    WapJumpUtils.jumpToBookShop(context,
                            SharedPrefsHelper.getStoredId(context) + "",
                            "home_page");
                }
            } else {
                // One try block covers every step below, so an exception in an early jump skips
                // the wapLogin and living-login steps and is only printed.
                try {
                    String task = intent.getBundleExtra("scheme").getString("task");
                    final String commodityId = intent.getBundleExtra("scheme").getString("commodityid");
                    String taskdata = intent.getBundleExtra("scheme").getString("taskdata");
                    String chooseway = intent.getBundleExtra("scheme").getString("chooseway");
                    if (!TextUtils.isEmpty(commodityId)) {
                        // The stored commodityid is reset to an empty string before the jump is
                        // chosen.
                        SharedPrefUtil.putString2(context, "commodityid", "");
                        boolean isPay = intent.getBundleExtra("scheme").getBoolean("isBookPay");
                        boolean isBookShop = intent.getBundleExtra("scheme").getBoolean("isBookShop");
                        // The key is read as spelled, "isBoookDetail", so senders must use that
                        // exact key; a missing boolean reads as false.
                        boolean isBookDetail = intent.getBundleExtra("scheme").getBoolean("isBoookDetail");

                        // Either flag leads to book detail with credentials. Otherwise goods
                        // detail uses commodityid from TongjiTracker's params, not the value from
                        // the scheme.
                        if (isPay || isBookDetail) {
                            String deviceId = "";
                            try {
                                // If fetching the id fails, deviceId stays an empty string and the
                                // jump still happens.
                                deviceId = UniqueIdHelper.getUniqueId(context);
                            } catch (Exception e) {
                            }
                            WapJumpUtils.jumpToBookDetail(context, SkuSwitchHelper.getUserId(), SkuSwitchHelper.getPassword(), LoginUserInfoHelper.getInstance().getLoginToken2(), deviceId, commodityId);
                        } else {
                            WapJumpUtils.jumpToGoodsDetail(context, TongjiTracker.getInstance().getParams().getString("commodityid"), "goods_list");
                        }
                    }
                    // Independent of the commodity branch, so both jumps can run for one
                    // broadcast.
                    boolean wapLogin = intent.getBundleExtra("scheme").getBoolean("wapLogin");
                    if (wapLogin) {
                        LogUtils2.debug("登录成功", intent.getBundleExtra("scheme").toString());
                        String flashSaleId;
                        flashSaleId = intent.getBundleExtra("scheme").getString("flashSaleId");
                        // A null or empty value becomes "0".
                        if (flashSaleId == null || TextUtils.isEmpty(flashSaleId)) {
                            flashSaleId = "0";
                        }
                        final int tabType;
                        // A missing tabType reads as 0, while a missing bookShop reads as -1
                        // through its explicit default.
                        tabType = intent.getBundleExtra("scheme").getInt("tabType");
                        final int bookShop;
                        bookShop = intent.getBundleExtra("scheme").getInt("bookShop", -1);
                        final String urlType = intent.getBundleExtra("scheme").getString("urlType");
                        final String skuId = intent.getBundleExtra("scheme").getString("skuId");

                        String loginToken = LoginUserInfoHelper.getInstance().getLoginToken2();
                        // With no token, the jump happens only inside onNotLoggedIn, and a failure
                        // is just logged. With a token, it jumps directly.
                        if (loginToken == null || TextUtils.isEmpty(loginToken)) {
                            // A final copy is needed because flashSaleId is reassigned above, and
                            // the anonymous callback can only capture effectively final locals.
                            final String finalFlashSaleId = flashSaleId;
                            LoginUserInfoHelper.checkLogin(new LoginUserInfoHelper.LoginCheckCallback() {
                                @Override
                                public void onNotLoggedIn() {
                                    WapJumpUtils.jumpToBookShop(context, skuId, "other", urlType, finalFlashSaleId, tabType, bookShop);
                                }

                                @Override
                                public void onLoginFailed(int errorCode) {
                                    LogUtils2.debug("LoginReceiver", "获取token失败");
                                }
                            });
                        } else {
                            WapJumpUtils.jumpToBookShop(context, skuId, "other", urlType, flashSaleId, tabType, bookShop);
                        }
                    }
                    // Runs whenever a session exists, so on a login-success broadcast without a
                    // to_location, onLoginSuccess is called twice: once above and once here.
                    if(LoginUserInfoHelper.getInstance().isLoggedIn()){
                        LivingLoginHelper.livingToLoginSuccess(intent,SkuSwitchHelper.isSkuVip(context), LoginUserInfoHelper.getInstance().getUserInfo().getId(), LoginUserInfoHelper.getInstance().getUserInfo().getUsername(),LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl());
                        SkuSwitchHelper.onLoginSuccess(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注册登录广播
     * @param context
     */
    public static void register(Context context){
        // Only these two actions are added; other scheme-bearing broadcasts never reach this
        // receiver through this registration.
        IntentFilter filter = new IntentFilter();
        // 登出成功
        filter.addAction("duia.login.outside.logout.success");
        // 登陆成功
        filter.addAction(context.getPackageName() + ".loginSuccess");

        // Each call registers a new instance, so calling register twice delivers every broadcast
        // twice.
        LocalBroadcastManager.getInstance(context).registerReceiver(new LoginReceiver(),filter);
    }
}
