/*
 * Shared helper that loads an image with Glide as a bitmap and shows it clipped to a circle.
 * with() returns one eagerly created instance, and the placeholder shows until the bitmap arrives.
 */
package com.melmevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideManager {
	private static GlideManager instance = new GlideManager();

	public static GlideManager with() {
		return instance;
	}

	/** 加载成圆形的图片 (头像) */
	public void loadRoundImage(final Context context, String url, ImageView imageView, int placeholderRes) {
		Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				// Uses the context passed in to read resources once the bitmap arrives.
				RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				circular.setCircular(true);
				// view is the ImageView held by BitmapImageViewTarget. Setting the round drawable
				// here replaces the default square bitmap display.
				view.setImageDrawable(circular);
			}
		});
	}
}
