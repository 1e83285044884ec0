/*
 * Lazy singleton, built through the holder class, that keeps the current user's info.
 * clearUserInfo drops it, and the next getUserInfo makes a fresh empty bean, so getUserInfo never
 * returns null.
 */
package com.evdanix.app.net.school.utils;

import com.evdanix.app.net.school.bean.SchUserInfoBean;

public class UserInfoHolder {
    private SchUserInfoBean userInfo;

    private UserInfoHolder() {
        userInfo = new SchUserInfoBean();
    }

    public SchUserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new SchUserInfoBean();
        }
        return userInfo;
    }

    public void clearUserInfo() {
        userInfo = null;
    }

    public static UserInfoHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static UserInfoHolder INSTANCE = new UserInfoHolder();
    }
}
