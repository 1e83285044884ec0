// Stands in for xUtils 2.6 (com.lidroid.xutils, not served).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String content, Throwable tr) {
        Log.e("xUtils", content, tr);
    }
}
