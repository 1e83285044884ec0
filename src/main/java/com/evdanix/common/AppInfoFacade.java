/*
 * Static accessors over AppInfoHelper's singleton. Each returns a fixed fallback (0, an empty
 * string, false or a fixed id) when getInstance() returns null, so callers never handle a missing
 * helper.
 */
package com.evdanix.common;

import com.evdanix.frame_impl.helper.AppInfoHelper;

public class AppInfoFacade {
	
	public static int getAppType(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getAppType() : 0;
	}
	
	public static int getAppId(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getEnvCode() : 258546;
	}
	
	public static String getChannelName() {
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getChannel() : "";
	}

	public static String getToken() {
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getAccessToken() : "";
	}

	public static String getUuid(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().getUniqueId() : "";
	}

	public static boolean isDebugMode(){
		return AppInfoHelper.getInstance() != null ? AppInfoHelper.getInstance().isDebug() : false;
	}
}
