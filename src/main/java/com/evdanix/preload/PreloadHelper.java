package com.evdanix.preload;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;

/**
 * Opens the forum from the app's entries. init keeps the application, so the forum can also be
 * opened when the caller's activity is gone.
 */
public class PreloadHelper {
    private static Application application;

    public static void init(Application application) {
        PreloadHelper.application = application;
    }

    public static void openForum(Activity activity) {
        Context context = activity != null ? activity : application;
        Intent intent = new Intent(context, ForumHomeActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
