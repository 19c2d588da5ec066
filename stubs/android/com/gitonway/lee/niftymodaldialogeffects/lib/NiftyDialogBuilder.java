package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for NiftyDialogBuilder of the niftymodaldialogeffects library (a modified copy that no registry
 * serves): a plain Dialog showing one custom view on a background drawable, with the members the app calls.
 * As in the library, one builder is kept per Context (getInstance gives the same one back).
 */
public class NiftyDialogBuilder extends Dialog {
	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private FrameLayout container;

	public NiftyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		container = new FrameLayout(context);
		setContentView(container);
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		synchronized (NiftyDialogBuilder.class) {
			if (instance == null || tmpContext != context) {
				instance = new NiftyDialogBuilder(context);
				tmpContext = context;
			}
		}
		return instance;
	}

	/** 对话框的内容换成 view, 背景用 drawableRes */
	public NiftyDialogBuilder setCustomView(View view, Context context, int drawableRes) {
		container.removeAllViews();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		container.setBackgroundResource(drawableRes);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}
}
