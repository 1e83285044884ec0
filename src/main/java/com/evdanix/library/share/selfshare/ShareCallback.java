/*
 * Receives a share's outcome from ShareHelper2: the platform, action and result map on success, or
 * a bare failure.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ShareCallback {
    void onShareSuccess(Platform platform, int i, HashMap<String, Object> hashMap);

    void onShareFailed();
}
