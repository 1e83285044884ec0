/*
 * Forwards a fixed set of in-app broadcast actions from the live room to outside listeners.
 * onReceive matches the incoming action and gives the same Intent a matching
 * "duia.living.outside.*" action, pins it to this app's package and re-sends it through
 * LocalBroadcastManager, so any extras travel with it. Actions not in the switch are dropped.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

/**
 * @Description: 接收直播间内的一些信息 供外部使用
 */
public class LivingBroadcastReceive extends BroadcastReceiver {
    /**
     * 一些用户在直播间的信息 这里取出去
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action ends the call here. This also keeps the string switch
        // below from being given a null action, which would throw.
        if (intent == null) return;
        if (TextUtils.isEmpty(intent.getAction())) return;
        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        intent.getStringExtra("location");
        // Each case follows the same three steps on the received Intent object: rename the action,
        // set the package, re-send locally. To add an action, add a case with these three steps.
        switch (intent.getAction()) {
            case "duia.living.SCORE":
                intent.setAction("duia.living.outside.SCORE");
                intent.setPackage(context.getPackageName());
                // The local broadcast reaches only receivers registered with LocalBroadcastManager
                // in this process, and only under the new "outside" action, not the original one.
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.living.CURRICULUM":
                intent.setAction("duia.living.outside.CURRICULUM");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.share.sina":
                intent.setAction("duia.living.outside.SHARE_SINA");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.share.WECHAT":
                intent.setAction("duia.living.outside.SHARE_WECHAT");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.share.QQ":
                // The static flag is set before the QQ share is forwarded, so it is already true
                // when local receivers of SHARE_QQ run.
                LivingJumpAppUtils.mIsQQShare = true;
                intent.setAction("duia.living.outside.SHARE_QQ");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.share.FRIENDCIRCLE":
                intent.setAction("duia.living.outside.SHARE_FRIENDCIRCLE");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.jump.CONSULTATION":
                intent.setAction("duia.living.outside.JUMP_CONSULTATION");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.jump.LOGIN":
                // Logs the login jump with a line number read from element 2 of the current
                // thread's stack trace, then forwards like the other cases.
                LoggerHelper.e("onReceive>>[context, intent]>>livingLogin", "", false,
                        "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                intent.setAction("duia.living.outside.JUMP_LOGIN");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.jump.REGISTER":
                intent.setAction("duia.living.outside.JUMP_REGISTER");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                break;
            case "duia.living.LWATCHTIME":
            	intent.setAction("duia.living.outside.WATCH_LTIME");
            	intent.setPackage(context.getPackageName());
            	LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            	break;
            case "duia.living.RWATCHTIME":
            	intent.setAction("duia.living.outside.WATCH_RTIME");
            	intent.setPackage(context.getPackageName());
            	LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            	break;
            // Unknown actions are ignored and nothing is re-sent.
            default:
                break;
        }
    }
}
