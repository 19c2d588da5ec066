package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** Stand-in for the support library's RoundedBitmapDrawableFactory (support-v4 r7 lacks it). */
public class RoundedBitmapDrawableFactory {

	public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
		return new RoundedBitmapDrawable(res, bitmap);
	}
}
