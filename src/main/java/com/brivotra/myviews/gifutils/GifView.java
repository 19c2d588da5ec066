/*
 * Draws a GIF resource through android.graphics.Movie, either held on its first frame or looping.
 * setGifImage wraps the decoded movie in a GifDecoder, and showAnimation records a start time.
 * onDraw picks the frame from the time elapsed since then and invalidates again while animating,
 * so frames keep coming until showCover is called or the decoder is freed.
 */
package com.brivotra.myviews.gifutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/** 播放 GIF 图片的 View: showAnimation 播放, showCover 只显示第一帧 */
public class GifView extends View {
	public GifDecoder gifDecoder;
	private boolean animating;
	private long start;
	private int showWidth = -1, showHeight = -1;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		try (InputStream in = getResources().openRawResource(resId)) {
			// If decodeStream returns null, the decoder holds null and onDraw draws nothing.
			gifDecoder = new GifDecoder(Movie.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		invalidate();
	}

	public void showAnimation() {
		animating = true;
		start = SystemClock.uptimeMillis();
		invalidate();
	}

	public void showCover() {
		animating = false;
		invalidate();
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0) {
			// showHeight is used as given, so both sizes must be set; a width of zero or less
			// falls back to normal measuring.
			setMeasuredDimension(showWidth, showHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Movie movie = gifDecoder == null ? null : gifDecoder.movie;
		if (movie == null) {
			return;
		}
		int duration = movie.duration();
		// Example: a 1000 ms GIF shown 2500 ms after showAnimation gives 2500 % 1000 = 500. Zero
		// duration, or no animation, pins the time to 0, which also avoids the modulo by zero.
		movie.setTime(animating && duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
		if (movie.width() > 0 && movie.height() > 0) {
			// Stretches the GIF's own size to the view's size on each axis, so the aspect ratio
			// follows the view.
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		}
		movie.draw(canvas, 0, 0);
		if (animating) {
			invalidate();
		}
	}

	/** 解码出的 GIF, 不用时 free */
	public static class GifDecoder {
		private Movie movie;

		GifDecoder(Movie movie) {
			this.movie = movie;
		}

		public void free() {
			movie = null;
		}
	}
}
