package com.evdanix.frame_impl.helper;

import com.evdanix.frame_impl.api.UserApi;

/** Holds the UserApi that the app set; null until then. */
public class UserHelper {

    private static volatile UserApi instance;

    public static void setListener(UserApi userApi, boolean isProxy) {
        instance = userApi;
    }

    public static UserApi getInstance() {
        return instance;
    }
}
