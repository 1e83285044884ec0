/*
 * Bridges the app to the Meiqia chat SDK and keeps the client details it needs in the private
 * SharedPreferences file "duiameiqia". initMeiqia stores the app type and name and starts the SDK,
 * saving the client id it returns. setUserInfo, setGroupId and setPic store user details.
 * startChat reads all of them back to build the client info, customised id and group for the chat
 * screen. Every getter defaults to an empty string, so an unset key behaves the same as an empty
 * one.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.core.callback.SimpleCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class MeiqiaHelper {
    public static void initMeiqia(final Context context,String appType,String appName,String meiqiaKey) {
        // commit writes synchronously, so app type and name are stored before SDK init begins.
        context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("appType", appType)
                .putString("appName", appName )
                .commit();
        // SDK debug mode is switched on unconditionally here.
        com.meiqia.core.MQManager.setDebugMode(true);
        com.meiqia.meiqiasdk.util.MQConfig.init(context, meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                Log.e("initmeiqia", "success:" + clientId);
                // The client id is kept under "meiqiaId" for getMeiqiaId. On failure nothing is
                // stored and only a log line is written.
                context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("meiqiaId", clientId).commit();
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e("initmeiqia", "failure");
            }
        });

    }

    public static void startChat(Context context) {
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("appType", getAppType(context));
        clientInfo.put("appName", getAppName(context));
        clientInfo.put("tel", getTel(context));
        clientInfo.put("weixin", getWeixin(context));
        // The avatar is sent and shown only when setPic stored a non-empty picture.
        // isShowClientAvatar is a static SDK flag, so each call sets it again for this chat.
        if (!TextUtils.isEmpty(getPic(context))) {
            com.meiqia.meiqiasdk.util.MQConfig.isShowClientAvatar=true;
            clientInfo.put("avatar", getPic(context));
        }else {
            com.meiqia.meiqiasdk.util.MQConfig.isShowClientAvatar=false;
        }
        // The chat opens in MeiQiaActivity. The customised id and scheduled group are applied only
        // when non-empty, while tel and weixin are sent even when empty.
        MQIntentBuilder builder = new MQIntentBuilder(context, MeiQiaActivity.class);
        String id = getUserId(context);
        if (!TextUtils.isEmpty(id)) {
            builder.setCustomizedId(id);
        }
        String group = getGroupId(context);
        builder.setClientInfo(clientInfo);
        if (!TextUtils.isEmpty(group)) {
            builder.setScheduledGroup(group);
        }
        builder.setScheduleRule(com.meiqia.core.MQScheduleRule.REDIRECT_NONE);
        Intent intent = builder.build();
        context.startActivity(intent);
    }

    /**
     * Stores the user fields, then tells the SDK that uid is the current client. The SDK's result
     * is only logged.
     */
    public static void setUserInfo(final Context context, String uid, String tel, String weixin) {
        context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("userId", uid)
                .putString("tel", tel)
                .putString("weixin", weixin)
                .commit();
        com.meiqia.core.MQManager.getInstance(context).setCurrentClient(uid, new SimpleCallback() {
            @Override
            public void onFailure(int code, String message) {
                Log.e("initmeiqia", "userIdFailure");
            }

            @Override
            public void onSuccess() {
                Log.e("initmeiqia", "userIdsuccess");
            }
        });
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("userId", "");
    }

    public static String getAppType(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("appType", "");
    }

    public static String getAppName(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("appName", "");
    }


    public static String getTel(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("tel", "");
    }

    public static String getWeixin(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("weixin", "");
    }


    /**
     * Overwrites the fields with empty strings instead of removing them and passes an empty uid to
     * the SDK. Afterwards getUserId returns "", and startChat skips the customised id.
     */
    public static void clearUserInfo(Context context) {
        setUserInfo(context, "", "", "");
    }


    public static void setGroupId(Context context, String group) {
        context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("groupId", group).commit();
    }

    public static String getGroupId(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("groupId", "");
    }

    public static String getMeiqiaId(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("meiqiaId", "");
    }

    public static void setPic(Context context, String pic) {
        context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("pic", pic).commit();
    }
    public static String getPic(Context context) {
        return context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).getString("pic", "");
    }
}
