package com.evdanix.library.share;

import android.content.Context;

/**
 * Shares a ShareInfo through ShareHelper2: offered on one platform, it goes straight to that
 * platform; otherwise the platform picker shows.
 */
public class ShareHelper {

    public static void share(Context context, ShareInfo info) {
        String platformName = info.platforms != null && info.platforms.length == 1 ? info.platforms[0] : null;
        ShareHelper2.share(context, info.title, info.content, info.imageUrl, info.url, -1,
                platformName, info.shareListener, info.customizeCallback);
    }

    public interface ShareListener extends ShareHelper2.ShareListener {
    }
}
