// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// init keeps the context that the platforms check their client apps with.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
