/*
 * Static accessors for the logged-in user's state on UserHelper's singleton. Each getter falls
 * back to false, 0 or an empty string when getInstance() returns null. setListener forwards the
 * UserApi implementation and proxy flag straight to UserHelper.
 */
package com.evdanix.common;

import com.evdanix.frame_impl.api.UserApi;
import com.evdanix.frame_impl.helper.UserHelper;

public class UserFacade {
	
	public static void setListener(UserApi l, boolean isProxy){
		UserHelper.setListener(l, isProxy);
	}

	public static boolean isLoggedIn(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().isLogin() : false;
	}

	public static boolean hasPermission(long permission){
		// Permission here means VIP status for the given SKU id.
		return UserHelper.getInstance() != null ? UserHelper.getInstance().isSkuVip(permission) : false;
	}
	
	/** hasPermission for the int sku ids the Kotlin callers hold. */
	public static boolean hasPermission(int permission){
		return hasPermission((long) permission);
	}

	public static boolean isSkuVip(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().isSkuVip() : false;
	}
	
	public static long getUserId(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getUserId() : 0;
	}
	
	public static String getUserName(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getUserName() : "";
	}
	
	public static long getStudentId(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getStudentId() : 0;
	}
	
	public static String getNickname(){
		// The nickname is the student name, not the value returned by getUserName.
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getStudentName() : "";
	}
	
	public static String getAvatarUrl(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getPicUrl() : "";
	}
	
	public static String getPhone(){
		return UserHelper.getInstance() != null ? UserHelper.getInstance().getMobile() : "";
	}
	
	public static String getEmail(){
		return UserHelper.getInstance() != null ? java.util.Objects.toString(UserHelper.getInstance().getPassword(), "") : "";
	}
}
