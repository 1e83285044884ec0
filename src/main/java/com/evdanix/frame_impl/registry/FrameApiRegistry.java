package com.evdanix.frame_impl.registry;

import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.frame_impl.helper.AppInfoHelper;

/** Where the app registers what the shared libraries read through AppInfoFacade. */
public class FrameApiRegistry {

    public static void registerAppInfo(AppInfoApi appInfoApi, boolean isProxy) {
        AppInfoHelper.setInstance(appInfoApi);
    }
}
