package com.evdanix.frame_impl.api;

/** The app's build facts, as the app gives them to the shared libraries (AppInfoFacade). */
public interface AppInfoApi {
    int getAppType();

    int getEnvCode();

    String getChannel();

    String getUniqueId();

    String getAccessToken();

    boolean isDebug();
}
