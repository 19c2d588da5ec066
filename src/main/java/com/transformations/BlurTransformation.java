/*
 * Glide transformation that copies the source into a pooled or new ARGB_8888 bitmap of the
 * source's own size, not outWidth and outHeight. It reads the pixels into an array, runs boxBlur
 * across and then down three times, and writes the pixels back. getId includes the radius, so
 * Glide caches each radius apart.
 */
package com.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 的模糊变换: 按半径 radius 横竖各做三遍盒式模糊 (近似高斯模糊)
 */
public class BlurTransformation extends BitmapTransformation {
	private int mRadius;

	public BlurTransformation(Context context, int radius) {
		super(context);
		mRadius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(toTransform, 0, 0, paint);

		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Each pass uses a third of the radius, at least 1: radius 10 gives r = 3, a window of 7
		// pixels, and radius 2 gives 0, raised to 1.
		int r = Math.max(1, mRadius / 3);
		for (int i = 0; i < 3; i++) {
			boxBlur(pixels, width, height, r, true);
			boxBlur(pixels, width, height, r, false);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** 一遍盒式模糊: 每个点取前后 r 个点 (横向或纵向) 的平均 */
	private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
		int lines = horizontal ? height : width;
		int len = horizontal ? width : height;
		// Per-line channel arrays, reused for each row or column, so the averages read the pixels
		// before this pass wrote them.
		int[] a = new int[len], red = new int[len], green = new int[len], blue = new int[len];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int c = pixels[horizontal ? line * width + i : i * width + line];
				// An unsigned shift, so alpha is 0 to 255 and not sign-extended.
				a[i] = c >>> 24;
				red[i] = (c >> 16) & 0xff;
				green[i] = (c >> 8) & 0xff;
				blue[i] = c & 0xff;
			}
			int sa = 0, sr = 0, sg = 0, sb = 0;
			// 窗口 [i-r, i+r], 超出两端的取端点
			for (int k = -r; k <= r; k++) {
				// Indexes before 0 or past the end are clamped to the edge pixel. With r = 1 the
				// first sum is a[0] + a[0] + a[1].
				int j = Math.min(len - 1, Math.max(0, k));
				sa += a[j];
				sr += red[j];
				sg += green[j];
				sb += blue[j];
			}
			// n counts the repeated edge entries too, so each result is a plain mean of 2r + 1
			// values, cut down by integer division.
			int n = 2 * r + 1;
			for (int i = 0; i < len; i++) {
				pixels[horizontal ? line * width + i : i * width + line] = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
				// The window slides by one: the element at i - r leaves and i + r + 1 enters, both
				// clamped. With r = 1 at i = 0, a[0] is dropped and a[2] added, giving [0, 1, 2]
				// for i = 1.
				int out = Math.max(0, i - r);
				int in = Math.min(len - 1, i + r + 1);
				sa += a[in] - a[out];
				sr += red[in] - red[out];
				sg += green[in] - green[out];
				sb += blue[in] - blue[out];
			}
		}
	}

	@Override
	public String getId() {
		// Glide keys its cache on this, so it must change with anything that changes the output.
		return "BlurTransformation(radius=" + mRadius + ")";
	}
}
