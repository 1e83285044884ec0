/*
 * Wraps android.util.Log so the four levels print only when CCInteractSDK was initialised with
 * logging on and the message is non-empty.
 */
package com.bokecc.sskt.base.util;

import android.text.TextUtils;
import android.util.Log;

/** Log日志工具类
 *
 * 分为debug,info,warn,error等4个等级的Log操作
 *
 * 具备开启和关闭Log操作，是否输出Log显示
 *
 *
 */

public class LogUtil {

	private LogUtil() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Needs CCInteractSDK.init to have run, since getInstance returns null before that.
	 */
	private static boolean isLoggable(String msg) {
		return CCInteractSDK.getInstance().isLogOut() && !TextUtils.isEmpty(msg);
	}
	
	public static void e(String tag,String msg){
				
		if(isLoggable(msg)){
			Log.e(tag, msg);
		}
		
	}
	
	public static void i(String tag,String msg){
		if(isLoggable(msg)){
			Log.i(tag, msg);
		}
	}
	
	public static void d(String tag,String msg){
		if(isLoggable(msg)){
			Log.d(tag, msg);
		}
	}
	
	public static void w(String tag,String msg){
		if(isLoggable(msg)){
			Log.w(tag, msg);
		}
	}
	
}
