/*
 * Dialog that shows a caller-supplied View pinned to the bottom of the screen at a fixed width and
 * height, with no title. Callers set the background and enter/exit animations afterwards, much
 * like a PopupWindow.
 */
package com.iapps.usecenter.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的对话框, 内容是传入的 View (用法像 PopupWindow: 宽高, 背景, 动画)
 */
public class BottomDialog extends Dialog {

	public BottomDialog(View content, int width, int height) {
		// The dialog is built on the content view's own Context.
		super(content.getContext());
		// requestWindowFeature has to come before setContentView; Android rejects a feature
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(content, new ViewGroup.LayoutParams(width, height));
		Window window = getWindow();
		// Zero decor padding together with setLayout makes the window match the requested width
		// and height, instead of keeping the theme's insets.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, height);
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, keeping input fields in
		// the content above it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/** 窗口背景, null 为透明 */
	public void setBackgroundDrawable(Drawable background) {
		// Passing null gives a transparent background rather than keeping the theme's default one.
		getWindow().setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
	}

	/** 弹出和关闭的动画 (windowEnterAnimation / windowExitAnimation 的 style) */
	public void setAnimationStyle(int animationStyle) {
		getWindow().setWindowAnimations(animationStyle);
	}
}
