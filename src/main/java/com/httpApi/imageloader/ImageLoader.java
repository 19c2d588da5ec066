/*
 * Both loads use the application context, so Glide does not pause or cancel them with an
 * Activity's lifecycle.
 */
package com.httpApi.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridania.app.AppApplication;

/** 异步加载网络图片 (交给 Glide 下载和缓存), defaultResId 为 0 时不显示占位图 */
public class ImageLoader {

	public void DisplayImage(String url, ImageView imageView, int defaultResId) {
		Glide.with(AppApplication.getMyContext()).load(url).placeholder(defaultResId).into(imageView);
	}

	public void DisplayImage_REQUIRED_SIZE(String url, ImageView imageView, int defaultResId, int requiredSize) {
		// override decodes to at most requiredSize square, and fitCenter keeps the whole image
		// visible inside that box.
		Glide.with(AppApplication.getMyContext()).load(url).placeholder(defaultResId)
				.override(requiredSize, requiredSize).fitCenter().into(imageView);
	}

	/** 清掉内存里缓存的图片 */
	public void clearCacheOne() {
		Glide.get(AppApplication.getMyContext()).clearMemory();
	}
}
