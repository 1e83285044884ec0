package com.evdanix.common;

import com.evdanix.frame_impl.helper.AppInfoHelper;

/**
 * Static accessors that return fixed defaults (0, an empty string, false, or a fixed app id)
 * whenever AppInfoHelper has no instance.
 */
public class AppInfoFacade {
	
	public static int getVersionCode(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getVersionCode() : 0;
	}
	
	public static int getAppId(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getAppId() : 258546;
	}
	
	public static String getChannelName() {
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getChannelName() : "";
	}

	public static String getToken() {
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getToken() : "";
	}

	public static String getUuid(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getUuid() : "";
	}

	public static boolean isDebugMode(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().isDebugMode() : false;
	}
}
