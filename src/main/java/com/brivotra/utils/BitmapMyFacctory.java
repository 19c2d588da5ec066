package com.brivotra.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 读出图片的小图
 */
public class BitmapMyFacctory {

	/** 按 width x height 缩小读入图片, 读不到时返回 null */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		return ImageUtil.compressBitmap(file.getAbsolutePath(), width, height);
	}
}
