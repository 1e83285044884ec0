/*
 * Stores and reads boolean flags in a private SharedPreferences file, which is "duia_prompt_view"
 * when no name is given. The write path and the read path both open the file lazily and cache it
 * in the static prefs field. After that, every later call uses the file named by the first call,
 * whatever name it passes.
 */
package com.evdanix.novicetips;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PromptPrefs {
	
	private static String defaultPrefName = "duia_prompt_view";
	private static SharedPreferences prefs;
	
	public static void putBoolean2(Context context, String key, boolean value) {
		putBooleanIn(context, null, key, value);
	}
	
	/* 
	 * SharedPreference 存储布尔型
	 */
	public static void putBooleanIn(Context context, String name, String key, boolean value) {
		if(prefs == null){
			prefs = context.getSharedPreferences((TextUtils.isEmpty(name)) ? defaultPrefName : name, Context.MODE_PRIVATE);
		}
		// commit() writes synchronously and returns only after the flag is saved, so a read
		// straight after sees the new value.
		prefs.edit().putBoolean(key, value).commit();
	}
	
	/* 
	 * SharedPreference 读取boolean
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getBooleanFrom(context, null, key, defValue);
	}
	
	/* 
	 * SharedPreference 读取boolean
	 */
	public static boolean getBooleanFrom(Context context, String name, String key, boolean defValue) {
		if(prefs == null){
			prefs = context.getSharedPreferences((TextUtils.isEmpty(name)) ? defaultPrefName : name, Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defValue);
	}
}
