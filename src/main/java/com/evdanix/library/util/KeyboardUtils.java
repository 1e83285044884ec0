/*
 * Shows and hides the soft keyboard through InputMethodManager. Hiding needs a window token from a
 * view. The Context form returns early when the manager is inactive or the view is null or has no
 * token. The Activity form falls back to a new View when nothing has focus. Showing makes the
 * EditText focusable, requests focus, then asks the manager to show input, and the two alias
 * methods only call it.
 */
package com.evdanix.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	public static void hideSoftInput(Context context, View v) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!inputManager.isActive() || v == null) {
			return;
		}

		IBinder iBinder = v.getWindowToken();
		// A view that is not attached to a window has no token, so nothing is hidden.
		if (iBinder != null) {
			inputManager.hideSoftInputFromWindow(iBinder, 0);
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	@Deprecated
	public static void hideSoftInput(Activity activity) {
		// The focused view is preferred because its token belongs to the Activity's window.
		View v = activity.getCurrentFocus();
		if (v == null)
			v = new View(activity);
		final InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null)
			return;
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 * 
	 * @param editText
	 */
	public static void showSoftInput2(final EditText editText) {
		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		// showSoftInput only acts for the view that holds input focus, so focus is requested
		// first.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}


	/** showSoftInput2 under the names the forum calls. */
	public static void showKeyboard(EditText editText) {
		showSoftInput2(editText);
	}

	public static void showInput(EditText editText) {
		showSoftInput2(editText);
	}
}
