/*
 * Dispatches broadcasts from the live-streaming module by action. A package-specific loginSuccess
 * action forwards the logged-in user's id, name and picture to LivingReflectHelper.onLivingShare.
 * All other actions go through a switch. The share actions call LivingShareContentUtils with a
 * platform name, the consultation action picks two tracking identifiers from the location extra,
 * and the login and register actions open their activities with a "scheme" Bundle. A null intent
 * or an empty action ends handling at once.
 */
package com.evdanix.app.duiacommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.living.LivingReflectHelper;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.living.sdk.core.share.LivingShareContentUtils;

/**
 * Description:接收直播间发过来的广播
 */

public class LivingReceive extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Guards every intent access below; a null intent would throw on getAction.
        if(intent == null)
            return;

        // A null action would throw in the String switch below, so empty and null actions both
        // return here.
        if(TextUtils.isEmpty(intent.getAction()))
            return;

        // Built from the application context's package name, so a package "a.b" expects the action
        // "a.b.loginSuccess".
        final String loginSuccessAction = AppConfig.getInstance().getContext().getPackageName() + ".loginSuccess";
        String showType = intent.getStringExtra("show_Type");
        String screenType = intent.getStringExtra("screen_Type");
        // May be null; it is used by the consultation, login and register cases.
        String location = intent.getStringExtra("location");
        if (intent.getAction().equals(loginSuccessAction)) {
            LogUtils2.debug("LivingReceive"," 登陆成功 ");
            // The user info getters are only called for a logged-in session; the broadcast is
            // otherwise ignored.
            if(LoginUserInfoHelper.getInstance().isLoggedIn()){
                LivingReflectHelper.onLivingShare(intent,true,LoginUserInfoHelper.getInstance().getUserInfo().getId(),LoginUserInfoHelper.getInstance().getUserInfo().getUsername(),LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl());
            }
        }else {
            // A String switch matches with equals, so actions that match no case fall to the empty
            // default.
            switch (intent.getAction()) {
                //分享到qq
                case "duia.living.outside.SHARE_QQ":
                    LivingShareContentUtils.onLivingShare(context, intent, QQ.NAME);
                    break;
                case "duia.living.outside.SEEOUT_RECORD":
                    int watchProgress = intent.getIntExtra("watchProgress", -1);
                    int isFinish = intent.getIntExtra("isFinish", -1);
                    break;
                case "duia.living.outside.SEEOUT_LIVING":
                    int watchProgress1 = intent.getIntExtra("watchProgress", -1);
                    int isFinish1 = intent.getIntExtra("isFinish", -1);
                    break;
                //分享到微信
                case "duia.living.outside.SHARE_WECHAT":
                    LivingShareContentUtils.onLivingShare(context, intent, Wechat.NAME);
                    //分享到微博
                    break;
                case "duia.living.outside.SHARE_SINA":
                    // Shows a toast saying the feature is not supported, and shares nothing.
                    ToastUtils.showMessage("暂不支持");
                    break;
                case "duia.living.outside.SHARE_FRIENDCIRCLE":
                    LivingShareContentUtils.onLivingShare(context, intent, WechatMoments.NAME);
                    break;
                //点击联系客服按钮
                case "duia.living.outside.JUMP_CONSULTATION":
                    // Defaults are source "liveg_index" and the playback-bottom identifier. A null
                    // or unrecognised location switches only the source to "other". For example,
                    // "直播底部" gives ("liveg_index", "c_xzbdbzx_livegconsult"), while "abc" gives
                    // ("other", "c_xzbhfdbzx_livegconsult").
                    String sensor = "other";
                    String identify1 = "liveg_index";//神策source标识
                    String identify2 = "c_xzbhfdbzx_livegconsult";//神策自定义标识
                    // Checked first so the equals calls below never run on null.
                    if (location == null) {
                        identify1 = sensor;
                    } else if (location.equals("回放底部")) {//回放底部
                        identify2 = "c_xzbhfdbzx_livegconsult";
                    } else if (location.equals("直播底部")) {//直播底部咨询
                        identify2 = "c_xzbdbzx_livegconsult";
                    } else if (location.equals("直播横屏咨询")) {//横屏底部咨询
                        identify2 = "c_xzbhpzx_livegconsult";
                    } else if (location.equals("回放横屏咨询")) {//横屏底部咨询
                        identify2 = "c_xzbhfhpzx_livegconsult";
                    } else {
                        identify1 = sensor;
                    }
                    SkuSwitchHelper.startChattingWithBanner(context, identify1, identify2);
                    break;
                //开始登陆界面
                case "duia.living.outside.JUMP_LOGIN":
                    // Targets the application context from AppConfig but starts from the
                    // receiver's context.
                    Intent loginIntent = new Intent(AppConfig.getInstance().getContext(), LoginActivity.class);
                    Bundle loginScheme = new Bundle();
                    loginIntent.putExtra("scheme", loginScheme);
                    // The sku comes from SharedPrefsHelper's stored id, not from the broadcast.
                    loginScheme.putInt("sku", SharedPrefsHelper.getStoredId(context));
                    loginScheme.putString("scene", "liveg_index");
                    // A null or empty location is mapped to "other" for the position lookup, while
                    // the "location" key below gets the raw value, which can be null.
                    loginScheme.putString("position", LivingReflectHelper.getLoginPosition(TextUtils.isEmpty(location)?"other":location));
                    loginScheme.putString("from_living", "from_living");
                    loginScheme.putString("location", location);
                    // Required because a receiver's context is not an Activity, and starting an
                    // activity from it needs a new task.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Skips the launch when nothing resolves the intent, so startActivity cannot
                    // throw ActivityNotFoundException.
                    if (loginIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(loginIntent);
                    }
                    break;
                case "duia.living.outside.JUMP_REGISTER":
                    // Same bundle keys and flow as the login case, but it opens RegisterActivity.
                    Intent registerIntent = new Intent(AppConfig.getInstance().getContext(), RegisterActivity.class);
                    Bundle registerScheme = new Bundle();
                    registerIntent.putExtra("scheme", registerScheme);
                    registerScheme.putInt("sku", SharedPrefsHelper.getStoredId(context));
                    registerScheme.putString("scene", "liveg_index");
                    registerScheme.putString("position", LivingReflectHelper.getLoginPosition(TextUtils.isEmpty(location)?"other":location));
                    registerScheme.putString("from_living", "from_living");
                    registerScheme.putString("location", location);
                    registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (registerIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(registerIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
