/*
 * Callback given a platform and its share params, stored on ShareConfig through
 * setShareContentCustomizeCallback.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

import java.io.Serializable;

public interface ShareContentCustomizer extends Serializable {
    public abstract void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
