/*
 * Shows a cached thumbnail at once. Otherwise it decodes one off the main thread, stores it in
 * PickImageCache, and sets it only if the view's tag still equals the path. Callers must set the
 * tag to the path before calling, or the view never gets the decoded bitmap. This also makes a
 * recycled list cell skip a stale result.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivotra.utils.ImageUtil;

/**
 * 在后台读出本地图片的小图, 放进 ImageView (ImageView 的 tag 还是这张图时)
 */
public class ImageFromNative {
	private static final int THUMB_SIZE = 360;

	public void loadImage(final String path, final ImageView imageView,
			final PickImageCache cache) {
		if (path == null || path.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					return ImageUtil.compressBitmap(params[0], THUMB_SIZE,
							THUMB_SIZE);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				if (path.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, path);
	}
}
