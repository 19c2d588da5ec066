/*
 * Loads an image from a URL through the app's image loader and draws it clipped to a centred
 * circle.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridania.app.AppApplication;

/** 圆形的网络图片 (头像) */
public class WebCircleImageView extends ImageView {
	/**
	 * Shown while the image loads or if it fails. It is 0 until setDefaultImageResId is called, so
	 * that call should come before setImageUrl.
	 */
	private int defaultResId;
	private Path circle = new Path();

	public WebCircleImageView(Context context) {
		this(context, null);
	}

	public WebCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageResId(int defaultResId) {
		this.defaultResId = defaultResId;
	}

	public void setImageUrl(String url) {
		AppApplication.getGameImageLoader().DisplayImage(url, this, defaultResId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// The radius is half the shorter side. For example, a 100x80 view gives a circle of radius
		// 40 centred at (50, 40), so the corners are cut off.
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
