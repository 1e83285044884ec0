// Stands in for xUtils 2.6 (com.lidroid.xutils, not served).
package com.lidroid.xutils.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
