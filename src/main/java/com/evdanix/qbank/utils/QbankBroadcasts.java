/*
 * Sends in-process broadcasts that share one action string, the package name plus ".QBANK_ACTION",
 * and differ by an integer QBANK_ACTION_TYPE extra: 2 carries an image path, 3 a consult scene,
 * position and time, 4 a login scene and position, and 5 nothing else. All of them go through
 * LocalBroadcastManager, so only receivers registered with it in the same process for that action
 * get them. The class also hands a lifecycle provider and image path to ShareHelper2, and can
 * empty the private drawable cache of a Resources object through reflection.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.util.LongSparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.reflect.Field;

public class QbankBroadcasts {

    /**
     * Passes both arguments straight to the ShareHelper2 singleton; nothing is broadcast here.
     */
    public static void bindLifecycle(LifecycleProvider provider, String imagePath) {
        ShareHelper2.getInstance().share(provider, imagePath);
    }

    /**
     * 发送分享图片广播
     */
    public static void sendShareImage(String imagePath) {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 2);
        intent.putExtra("qbank_share_img", imagePath);
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
    }

    /**
     * 发送咨询广播
     */
    public static void sendConsultBroadcast(String pageType) {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 3);
        // The scene is fixed to "tiku_index" whatever the caller passes; only the position extra
        // comes from the argument.
        intent.putExtra("qbank_consult_scene", "tiku_index");
        intent.putExtra("qbank_consult_position", pageType);
        // Epoch milliseconds taken at send time, stored as a long extra.
        intent.putExtra("qbank_consult_time", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
    }

    /**
     * 发送登录广播
     */
    public static void sendLoginBroadcast(String pageType) {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", "tiku_index");
        intent.putExtra("qbank_login_position", pageType);
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
    }

    /**
     * 发送 QBANK_ACTION_TYPE 为 5 的广播
     */
    public static void sendQbankRefresh() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 5);
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
    }

    /**
     * 通过反射清空 Resources 的 mDrawableCache，并触发 GC。
     */
    public static void clearDrawableCache(Resources resources) {
        try {
            // Reads the private mDrawableCache field by reflection. Any failure is caught below,
            // printed and otherwise ignored, leaving the cache untouched: a missing field, a value
            // that is not a LongSparseArray, or a null value.
            Field field = Resources.class.getDeclaredField("mDrawableCache");
            field.setAccessible(true);
            LongSparseArray<?> cache = (LongSparseArray<?>) field.get(resources);
            cache.clear();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
