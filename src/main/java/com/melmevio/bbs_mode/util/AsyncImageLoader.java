/*
 * Keeps decoded thumbnails in a map of soft references keyed by file path. loadDrawable returns a
 * cached bitmap at once; otherwise it starts a thread that decodes the bitmap and posts it,
 * together with its path, to the main thread.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brivotra.utils.ImageUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 在后台读出本地图片的小图; 读好后在主线程回调 (带上图片路径, 好找到对应的 ImageView)
 */
public class AsyncImageLoader {
	private static final int THUMB_SIZE = 200;
	/**
	 * Soft references let the collector free bitmaps under memory pressure; a cleared entry reads
	 * as a miss and the file is decoded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/** 已经读过时直接返回图片, 否则返回 null, 读好后回调 */
	public Bitmap loadDrawable(final String path,
			final MyPicDownSelf_Callback callback) {
		if (path == null || path.length() == 0) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(path);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// A new thread is started for each miss, and paths already in progress are not tracked.
		// Two calls for the same path before the first finishes decode it twice and call back
		// twice.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = ImageUtil.compressBitmap(path, THUMB_SIZE,
							THUMB_SIZE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed or null decode ends silently, so the callback never fires for that
				// path.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(path, new SoftReference<Bitmap>(bitmap));
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded, path);
					}
				});
			}
		}.start();
		return null;
	}

	public interface MyPicDownSelf_Callback {
		void imageLoaded(Bitmap bitmap, String path);
	}
}
