/*
 * Reports a settings change for one user: the user id, their UserSetting object and a changed
 * string; all start null and are only stored.
 */
package com.bokecc.sskt.base.bean;

/**
 * 用户控制结果数据类
 */

public class UserSettingResult {
    private String changed;     //变化项
    private String userId;
    private UserSetting userSetting;

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
