package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meiqia.core.c.l;
import com.meiqia.core.c.q;
import com.meiqia.meiqiasdk.g.k;

import java.util.HashMap;

/**
 * Keeps chat user details in the "duiameiqia" preferences file and passes them on when a chat
 * starts.
 */
public class MeiqiaHelper {
    public static void initMeiqia(final Context context,String appType,String appName,String meiqiaKey) {
        // The values are saved with a synchronous commit before the init call, so startChat can
        // read them even if init fails.
        context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("appType", appType)
                .putString("appName", appName )
                .commit();
        com.meiqia.core.a_2.a(true);
        com.meiqia.meiqiasdk.g.g.a(context, meiqiaKey, new l() {
            @Override
            public void a(String clientId) {
                Log.e("initmeiqia", "success:" + clientId);
                // The client id is stored only on success; until then getMeiqiaId returns "".
                context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("meiqiaId", clientId).commit();
            }

            @Override
            public void a(int code, String message) {
                Log.e("initmeiqia", "failure");
            }
        });

    }

    public static void startChat(Context context) {
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        // Each getter falls back to "", so the map always holds these four keys.
        clientInfo.put("appType", getAppType(context));
        clientInfo.put("appName", getAppName(context));
        clientInfo.put("tel", getTel(context));
        clientInfo.put("weixin", getWeixin(context));
        // The static flag follows whether an avatar is added. It is rewritten on every start, so
        // an earlier true does not persist.
        if (!TextUtils.isEmpty(getPic(context))) {
            com.meiqia.meiqiasdk.g.g.e=true;
            clientInfo.put("avatar", getPic(context));
        }else {
            com.meiqia.meiqiasdk.g.g.e=false;
        }
        k builder = new k(context, MeiQiaActivity.class);
        String id = getUserId(context);
        // An empty user id or group is left out rather than passed on.
        if (!TextUtils.isEmpty(id)) {
            builder.a(id);
        }
        String group = getGroupId(context);
        builder.a(clientInfo);
        if (!TextUtils.isEmpty(group)) {
            builder.b(group);
        }
        builder.a(com.meiqia.core.c_2.REDIRECT_NONE);
        Intent intent = builder.a();
        context.startActivity(intent);
    }

    public static void setUserInfo(final Context context, String uid, String tel, String weixin) {
        // Values are saved locally before uid is sent on, so they stay saved even if that call
        // fails.
        context.getSharedPreferences("duiameiqia", Activity.MODE_PRIVATE).edit().putString("userId", uid)
                .putString("tel", tel)
                .putString("weixin", weixin)
                .commit();
        com.meiqia.core.a_2.a(context).a(uid, new q() {
            @Override
            public void a(int code, String message) {
                Log.e("initmeiqia", "userIdFailure");
            }

            @Override
            public void a() {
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


    public static void clearUserInfo(Context context) {
        // Clearing writes empty strings rather than removing the keys; the getters return ""
        // either way.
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
