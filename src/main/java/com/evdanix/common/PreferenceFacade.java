/*
 * Reads and writes the current SKU selection and per-SKU subject ids and names through the
 * SkuPrefs instance for the given Context. Each call asks getInstance(context) afresh, twice per
 * call, so no instance is kept here. Subject values are keyed by skuId. The subject and Tiku
 * subject variants call distinct SkuPrefs methods, so the two pairs are not interchangeable.
 */
package com.evdanix.common;

import android.content.Context;

import com.evdanix.frame_impl.prefs.SkuPrefs;

/**
 * Static wrappers over SkuPrefs. When getInstance(context) returns null, setters do
 * nothing and getters return defaults, so a write made at that point is silently dropped.
 */
public class PreferenceFacade {

	public static long getSkuId(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuId() : 0;
	}

	public static void setSkuId(Context context, long skuId) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuId(skuId);
		}
	}

	public static String getSkuName(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuName() : "";
	}

	public static void setSkuName(Context context, String skuName) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuName(skuName);
		}
	}

	public static long getSkuGroupId(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuGroupId() : 0;
	}

	public static void setSkuGroupId(Context context, long groupId) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuGroupId(groupId);
		}
	}
	
	/**
	 * Read-only here: this class has no setter for the parent id.
	 */
	public static long getSkuParentId(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getSkuParentId() : 0;
	}

	/**
	 * Calls SkuPrefs.setSubjectId, not the setTkSubjectId that setTikuSubjectId writes and
	 * getTikuSubjectId reads.
	 */
	public static void setSubjectId(Context context, long skuId, long subjectId) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSubjectId(skuId, subjectId);
		}
	}

	public static long getTikuSubjectId(Context context, long skuId) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getTkSubjectId(skuId) : 0;
	}

	public static void setTikuSubjectId(Context context, long skuId, long subjectId) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setTkSubjectId(skuId, subjectId);
		}
	}

	/**
	 * Stores the name under both skuId and subjectId through setSubjectName; getTikuSubjectName
	 * reads through getTkSubjectName instead.
	 */
	public static void setSubject(Context context, long skuId, long subjectId, String subjectName) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSubjectName(skuId, subjectId, subjectName);
		}
	}

	/**
	 * This getter falls back to null, not an empty string like getSkuName, so callers must
	 * null-check the result.
	 */
	public static String getTikuSubjectName(Context context, long skuId, long subjectId) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).getTkSubjectName(skuId, subjectId) : null;
	}

	public static void setTikuSubject(Context context, long skuId, long subjectId, String subjectName) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setTkSubjectName(skuId, subjectId, subjectName);
		}
	}

	/**
	 * Defaults to true when there is no helper.
	 */
	public static boolean isSkuZx(Context context) {
		return SkuPrefs.getInstance(context) != null ? SkuPrefs.getInstance(context).isSkuZx() : true;
	}

	public static void setSkuZx(Context context, boolean isZx) {
		if(SkuPrefs.getInstance(context) != null) {
			SkuPrefs.getInstance(context).setSkuZx(isZx);
		}
	}
}
