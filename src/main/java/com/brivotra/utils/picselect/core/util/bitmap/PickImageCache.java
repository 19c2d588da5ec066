/*
 * One process-wide LRU map from path to thumbnail; get and put are package-private, so only
 * classes in this package fill or read it.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 选图界面的小图缓存 (内存)
 */
public class PickImageCache {
	private static PickImageCache instance;
	private LruCache<String, Bitmap> cache;

	private PickImageCache() {
		// 用八分之一的内存
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized PickImageCache getInstance() {
		if (instance == null) {
			instance = new PickImageCache();
		}
		return instance;
	}

	Bitmap get(String path) {
		return cache.get(path);
	}

	void put(String path, Bitmap bitmap) {
		if (path != null && bitmap != null) {
			cache.put(path, bitmap);
		}
	}
}
