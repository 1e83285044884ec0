package com.evdanix.common;

import com.evdanix.frame_impl.api.UserApi;
import com.evdanix.frame_impl.helper.UserHelper;

/**
 * Static user accessors. Without a UserHelper instance, every check is false and every value is 0
 * or an empty string.
 */
public class UserFacade {
	
	/**
	 * This is the only call here with no null guard; it goes straight to UserHelper.
	 */
	public static void setListener(UserApi l, boolean isProxy){
		UserHelper.setListener(l, isProxy);
	}

	public static boolean isLoggedIn(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().isLoggedIn() : false;
	}

	/**
	 * Without a helper, no permission is ever granted.
	 */
	public static boolean hasPermission(long permission){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().hasPermission(permission) : false;
	}
	
	public static boolean isVerified(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().isVerified() : false;
	}
	
	public static long getLastLoginTime(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getLastLoginTime() : 0;
	}
	
	public static String getSessionToken(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getSessionToken() : "";
	}
	
	public static long getUserId(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getUserId() : 0;
	}
	
	public static String getNickname(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getNickname() : "";
	}
	
	public static String getAvatarUrl(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getAvatarUrl() : "";
	}
	
	public static String getPhone(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getPhone() : "";
	}
	
	public static String getEmail(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getEmail() : "";
	}
}
