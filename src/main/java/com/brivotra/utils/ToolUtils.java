/*
 * Keyboard helpers that fetch InputMethodManager from the given Context and do nothing when the
 * service is missing.
 */
package com.brivotra.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 软键盘 */
public class ToolUtils {

	/** 弹出软键盘 (给当前有焦点的输入框) */
	public static void showInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/** 给输入框弹出软键盘 */
	public static void showInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Focus comes first, since showSoftInput acts on the view that currently has input
			// focus.
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 收起输入框的软键盘 */
	public static void closeInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides by the field's window token; flags 0 put no condition on how the keyboard was
			// shown.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
