package com.evdanix.specialarea.util;

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;

/** The image host of the current environment, which the special area's relative picture paths follow. */
public class ImageUrlHelper {

    public static String getBaseUrl() {
        if ("test".equalsIgnoreCase(ApiEnvHelper.INSTANCE.getAPI_ENV())) {
            return "http://tu.test.example/";
        } else if ("rdtest".equalsIgnoreCase(ApiEnvHelper.INSTANCE.getAPI_ENV())) {
            return "http://tu.rd.example/";
        }
        return "http://tu.example/";
    }

    /** Avatars are on the same host. */
    public static String getDefaultUrl() {
        return getBaseUrl();
    }
}
