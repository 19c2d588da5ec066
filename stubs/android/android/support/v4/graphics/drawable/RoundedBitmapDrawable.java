/*
 * Draws the bitmap as a circle after setCircular(true). Unlike the support library class, this
 * stub has no setCornerRadius, setAntiAlias or setGravity.
 */
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the support library's RoundedBitmapDrawable (support-v4 r7 lacks it): a bitmap drawn
 * as a circle when made circular.
 */
public class RoundedBitmapDrawable extends BitmapDrawable {
	private boolean circular;

	RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setCircular(boolean circular) {
		this.circular = circular;
		getPaint().setShader(circular ? new BitmapShader(getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!circular) {
			super.draw(canvas);
			return;
		}
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		canvas.scale((float) getBounds().width() / getBitmap().getWidth(), (float) getBounds().height() / getBitmap().getHeight());
		float radius = Math.min(getBitmap().getWidth(), getBitmap().getHeight()) / 2f;
		canvas.drawCircle(getBitmap().getWidth() / 2f, getBitmap().getHeight() / 2f, radius, getPaint());
		canvas.restore();
	}
}
