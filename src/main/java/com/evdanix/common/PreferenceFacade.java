package com.evdanix.common;

import android.content.Context;

import com.evdanix.frame_impl.prefs.SkuPrefs;

/**
 * Static wrappers over SkuPrefs. When getInstance(context) returns null, setters do
 * nothing and getters return defaults, so a write made at that point is silently dropped.
 */
public class PreferenceFacade {

	public static long getTimestamp(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuId() : 0;
	}

	public static void setTimestamp(Context context, long timestamp) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuId(timestamp);
		}
	}

	public static String getSessionKey(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuName() : "";
	}

	public static void setSessionKey(Context context, String sessionKey) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuName(sessionKey);
		}
	}

	public static long getExpireTime(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuGroupId() : 0;
	}

	public static void setExpireTime(Context context, long expireTime) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuGroupId(expireTime);
		}
	}
	
	public static long getLastSyncTime(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuParentId() : 0;
	}

	public static void setProgress(Context context, long lessonId, long position) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSubjectId(lessonId, position);
		}
	}

	public static long getProgress(Context context, long lessonId) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getTkSubjectId(lessonId) : 0;
	}

	public static void clearProgress(Context context, long lessonId, long position) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setTkSubjectId(lessonId, position);
		}
	}

	public static void setProgressNote(Context context, long categoryId, long lessonId, String remark) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSubjectName(categoryId, lessonId, remark);
		}
	}

	/**
	 * This getter falls back to null, not an empty string like getSessionKey, so callers must
	 * null-check the result.
	 */
	public static String getProgressNote(Context context, long categoryId, long lessonId) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getTkSubjectName(categoryId, lessonId) : null;
	}

	public static void setProgressLabel(Context context, long categoryId, long lessonId, String label) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setTkSubjectName(categoryId, lessonId, label);
		}
	}

	/**
	 * Defaults to true, so without a helper every launch reads as a first launch.
	 */
	public static boolean isFirstLaunch(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).isSkuZx() : true;
	}

	public static void setFirstLaunch(Context context, boolean firstLaunch) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuZx(firstLaunch);
		}
	}

	// The names the home tab stores the chosen subjects by: the sku's subject and question-bank subject.

	public static void setSubjectId(Context context, long skuId, long subjectId) {
		setProgress(context, skuId, subjectId);
	}

	public static void setSubject(Context context, long skuId, long subjectId, String subjectName) {
		setProgressNote(context, skuId, subjectId, subjectName);
	}

	public static void setTikuSubjectId(Context context, long skuId, long subjectId) {
		clearProgress(context, skuId, subjectId);
	}

	public static void setTikuSubject(Context context, long skuId, long subjectId, String subjectName) {
		setProgressLabel(context, skuId, subjectId, subjectName);
	}
}
