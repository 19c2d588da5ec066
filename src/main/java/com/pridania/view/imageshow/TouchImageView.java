/*
 * Draws the image through its own Matrix. fitImage resets the matrix so the drawable fits the view
 * and is centered, and runs on a new drawable or a size change. zoomTo scales around a focus
 * point, with the scale kept between 1 and 3 times that fit. A drag pans the image only while it
 * is zoomed in, and fixTranslation runs after each change. onTouchEvent feeds the pinch detector
 * first and the tap and drag detector only when no pinch is going on. canScrollHorizontally lets a
 * parent pager know whether the image can still pan.
 */
package com.pridania.view.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** 看大图: 图片适应 View 居中, 两指缩放, 双击放大/还原, 放大后拖动; 单击走 OnClickListener */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 3f;

	private Matrix matrix = new Matrix();
	private float scale = 1f;// 相对适应 View 时的倍数
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without MATRIX scale type, ImageView ignores setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous event, so it is multiplied onto the
				// current scale.
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A confirmed single tap waits out the double-tap time, so a double tap does not
				// also trigger a click.
				performClick();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At scale 1.5 a double tap goes back to 1; at 1 it zooms to 2 around the tapped
				// point.
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					// distanceX and distanceY are the last position minus the new one, so they are
					// negated to make the image follow the finger.
					matrix.postTranslate(-distanceX, -distanceY);
					fixTranslation();
					setImageMatrix(matrix);
				}
				return true;
			}
		});
		// At construction the size is still 0, so this only resets the matrix; onSizeChanged does
		// the real fit.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 图片适应 View 并居中, 倍数回到 1 */
	private void fitImage() {
		if (matrix == null) {
			return;// 父类构造里设图片时还没初始化
		}
		matrix.reset();
		scale = 1f;
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		// With no drawable, no intrinsic size or an unmeasured view, the matrix stays identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
			// A 1000x500 image in a 500x500 view gives s = min(0.5, 1) = 0.5, drawn as 500x250 and
			// moved down by (500 - 250) / 2 = 125.
			float s = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
			matrix.setScale(s, s);
			matrix.postTranslate((vw - d.getIntrinsicWidth() * s) / 2f, (vh - d.getIntrinsicHeight() * s) / 2f);
		}
		setImageMatrix(matrix);
	}

	private void zoomTo(float newScale, float focusX, float focusY) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		// scale is never below 1, so there is no division by zero. From 2 to 3 the factor is 1.5.
		float factor = newScale / scale;
		scale = newScale;
		matrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
		setImageMatrix(matrix);
	}

	private RectF imageRect() {
		Drawable d = getDrawable();
		// The drawable's rectangle in view coordinates after the current matrix; with no drawable
		// it is empty.
		RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/** 比 View 小的方向居中, 比 View 大的方向不留空边 */
	private void fixTranslation() {
		RectF rect = imageRect();
		matrix.postTranslate(fixDelta(rect.left, rect.right, getWidth()), fixDelta(rect.top, rect.bottom, getHeight()));
	}

	private float fixDelta(float start, float end, int size) {
		if (end - start <= size) {
			// An image 300 wide with its left edge at 50 in a 500-wide view moves by (500 - 300) /
			// 2 - 50 = 50, so its left edge lands at 100, centered.
			return (size - (end - start)) / 2f - start;
		} else if (start > 0) {
			// A larger image with a gap at the start is moved back so that its start edge is at 0.
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	// 放大后还能往这边拖时, ViewPager 不翻页
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (scale <= 1f) {
			return false;
		}
		RectF rect = imageRect();
		// Negative direction asks whether a hidden part remains on the left. The 0.5 px margin
		// keeps float rounding from reporting an edge-aligned image as scrollable.
		return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pinch detector sees every event, including those of a pinch, so that it can track
		// both fingers.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		if (event.getPointerCount() > 1 && getParent() != null) {
			// 两指缩放时不让 ViewPager 翻页
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Always true, so the view keeps getting the rest of each gesture.
		return true;
	}
}
