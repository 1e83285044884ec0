/*
 * Overrides four JPush operation-result callbacks: tag, tag check, alias and mobile number. Each
 * one logs a debug line under the tag "MyJPushMessageReceiver" and then calls super, so the base
 * class handling still runs. Only the callback name is logged, not the JPushMessage contents.
 */
package com.evdanix.app.duiacommon.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("MyJPushMessageReceiver", "[MyReceiver] onReceive - , onTagOperatorResult: ");
        // Delegates after logging, so the base class still receives the result.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("MyJPushMessageReceiver", "[MyReceiver] onReceive - , onCheckTagOperatorResult: ");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("MyJPushMessageReceiver", "[MyReceiver] onReceive - , onAliasOperatorResult: ");
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("MyJPushMessageReceiver", "[MyReceiver] onReceive - , onMobileNumberOperatorResult: ");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
