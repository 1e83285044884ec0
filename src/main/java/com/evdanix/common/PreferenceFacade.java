package com.evdanix.common;

import android.content.Context;

import com.evdanix.frame_impl.helper.PreferenceHelper;

/**
 * Static wrappers over PreferenceHelper. When getInstance(context) returns null, setters do
 * nothing and getters return defaults, so a write made at that point is silently dropped.
 */
public class PreferenceFacade {

	public static long getTimestamp(Context context) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).getTimestamp() : 0;
	}

	public static void setTimestamp(Context context, long timestamp) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setTimestamp(timestamp);
		}
	}

	public static String getSessionKey(Context context) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).getSessionKey() : "";
	}

	public static void setSessionKey(Context context, String sessionKey) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setSessionKey(sessionKey);
		}
	}

	public static long getExpireTime(Context context) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).getExpireTime() : 0;
	}

	public static void setExpireTime(Context context, long expireTime) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setExpireTime(expireTime);
		}
	}
	
	public static long getLastSyncTime(Context context) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).getLastSyncTime() : 0;
	}

	public static void setProgress(Context context, long lessonId, long position) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setProgress(lessonId, position);
		}
	}

	public static long getProgress(Context context, long lessonId) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).getProgress(lessonId) : 0;
	}

	public static void clearProgress(Context context, long lessonId, long position) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).clearProgress(lessonId, position);
		}
	}

	public static void setProgressNote(Context context, long categoryId, long lessonId, String remark) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setProgressNote(categoryId, lessonId, remark);
		}
	}

	/**
	 * This getter falls back to null, not an empty string like getSessionKey, so callers must
	 * null-check the result.
	 */
	public static String getProgressNote(Context context, long categoryId, long lessonId) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).getProgressNote(categoryId, lessonId) : null;
	}

	public static void setProgressLabel(Context context, long categoryId, long lessonId, String label) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setProgressLabel(categoryId, lessonId, label);
		}
	}

	/**
	 * Defaults to true, so without a helper every launch reads as a first launch.
	 */
	public static boolean isFirstLaunch(Context context) {
		return PreferenceHelper.getInstance(context) != null ? PreferenceHelper.getInstance(context).isFirstLaunch() : true;
	}

	public static void setFirstLaunch(Context context, boolean firstLaunch) {
		if(PreferenceHelper.getInstance(context) != null) {
			PreferenceHelper.getInstance(context).setFirstLaunch(firstLaunch);
		}
	}

}
