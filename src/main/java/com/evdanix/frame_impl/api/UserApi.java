package com.evdanix.frame_impl.api;

/** The signed-in user, as the app gives it to the shared libraries (UserFacade). */
public interface UserApi {
    boolean isLogin();

    boolean isSkuVip();

    boolean isSkuVip(long skuId);

    long getUserId();

    String getUserName();

    long getStudentId();

    String getStudentName();

    String getPicUrl();

    String getPassword();

    String getMobile();
}
