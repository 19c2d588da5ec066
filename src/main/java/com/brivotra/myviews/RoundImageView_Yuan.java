/*
 * Shows an image clipped to a circle: each onDraw rebuilds one reused Path, clips the saved canvas
 * to it, lets ImageView draw, then restores the canvas.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形的图片 (头像): 画的时候裁成内切圆 */
public class RoundImageView_Yuan extends ImageView {
	private Path path = new Path();

	public RoundImageView_Yuan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		path.reset();
		// The radius is half the shorter side, so a 200x100 view gets a circle of radius 50
		// centered at (100, 50).
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
