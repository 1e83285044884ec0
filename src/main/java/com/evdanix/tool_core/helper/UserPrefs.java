/*
 * Reads and writes login and app-state settings as keyed values in one shared preference group
 * through PreferenceHelper. Each getter supplies its own default when nothing is stored. Each
 * setter writes the key its getter reads, so renaming a key means changing both. guideShown alone
 * lives only in memory.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.library.util.PreferenceHelper;

public class UserPrefs {


    /**
     * Plain static flag, not persisted, so it is false again after every process restart.
     */
    public  static boolean guideShown = false;
    /**
     * 获取用户存储位置属性
     * 默认存储在手机
     */
    public static String getStorageLocation(){
        // Falls back to "PHONE_STORAGE" when no location has been saved.
        return PreferenceHelper.getString(AppContext.getContext(),
                "duia_share_common", "login_StorageLocation","PHONE_STORAGE");
    }

    /**
     * 是否接受非Wifi环境下，下载
     * @param isOpen
     */
    public static void setOpen234GCache(boolean isOpen) {
        PreferenceHelper.commitBoolean(AppContext.getContext(), "duia_share_common"
                , "login_IsOpen234GCache", isOpen);
    }

    public static int getDownTime(){
        // -1 comes back until a time has been saved, which tells an unset value apart from zero.
        return PreferenceHelper.getInt(AppContext.getContext(),
                "duia_share_common", "login_downTime",-1);
    }

    public static void setDownTime(int downTime) {
        PreferenceHelper.commitInt(AppContext.getContext(), "duia_share_common"
                , "login_downTime", downTime);
    }


    /**用户登录密码账号*/
    public static String getPWAccount() {
        // Returns null when no account is stored, unlike the token and id getters below, which
        // return an empty string.
        return PreferenceHelper.getString(AppContext.getContext()
                , "duia_share_common"
                , "login_PWAccount"
                , null);
    }
    public static void setPWAccount(String account){
        PreferenceHelper.commitString(AppContext.getContext(), "duia_share_common", "login_PWAccount", account);
    }

    /** 用户当前登录手机号*/
    public static String getLoginPhone() {
        // Also null when unset.
        return PreferenceHelper.getString(AppContext.getContext()
                , "duia_share_common"
                , "login_LoginPhone"
                , null);
    }
    public static void setLoginPhone(String phone){
        PreferenceHelper.commitString(AppContext.getContext(), "duia_share_common", "login_LoginPhone", phone);
    }




    public static void setFirstSendCode(boolean isFirstSendCode) {
        PreferenceHelper.commitBoolean(AppContext.getContext(), "duia_share_common"
                , "login_firstSendCode", isFirstSendCode);
    }
    public static boolean isFirstSendCode() {
        // Defaults to false when the flag was never written.
        return PreferenceHelper.getBoolean(AppContext.getContext(),
                "duia_share_common", "login_firstSendCode",false);
    }

    public static void setWeixin(String weixinState) {
        PreferenceHelper.commitString(AppContext.getContext(), "duia_share_common", "login_weixin", weixinState);
    }

    public static String getWeixin() {
        // getWeixin, getExemptToken, getUserInfoSid and getTongjiParams all default to an empty
        // string when unset.
        return PreferenceHelper.getString(AppContext.getContext()
                , "duia_share_common"
                , "login_weixin"
                , "");
    }

    public static void setExemptToken(String exemptToken) {
        PreferenceHelper.commitString(AppContext.getContext(), "duia_share_common", "login_ExemptToken", exemptToken);
    }

    public static String getExemptToken() {
        return PreferenceHelper.getString(AppContext.getContext()
                , "duia_share_common"
                , "login_ExemptToken"
                , "");
    }

    public static void setUserInfoSid(String sid) {
        PreferenceHelper.commitString(AppContext.getContext(), "duia_share_common", "login_UserInfoSid", sid);
    }

    public static String getUserInfoSid() {
        return PreferenceHelper.getString(AppContext.getContext()
                , "duia_share_common"
                , "login_UserInfoSid"
                , "");
    }

    public static void setTongjiParams(String tongjiParams) {
        PreferenceHelper.commitString(AppContext.getContext(), "duia_share_common", "login_TongjiParams", tongjiParams);
    }

    public static String getTongjiParams() {
        return PreferenceHelper.getString(AppContext.getContext()
                , "duia_share_common"
                , "login_TongjiParams"
                , "");
    }

    public static void setPrivateGuideShown(boolean isShown) {
        // The key carries its own suffix, so changing it makes existing installs read the guide as
        // not yet shown.
        PreferenceHelper.commitBoolean(AppContext.getContext(), "duia_share_common", "app_private_guide_489", isShown);
    }

    public static boolean isPrivateGuideShown() {
        // Stays false until setPrivateGuideShown has stored a value.
        return PreferenceHelper.getBoolean(AppContext.getContext(),
                "duia_share_common", "app_private_guide_489", false);
    }




    
    /**
     * Whether an updated privacy agreement still waits for the user's consent (the privacy gate
     * asks); false until the flag is stored.
     */
    public static boolean ifshouldshowPriacyAgreeUpate() {
        return PreferenceHelper.getBoolean(AppContext.getContext(),
                "duia_share_common", "privacy_agree_update", false);
    }
}
