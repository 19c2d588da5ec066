/*
 * Lazily created singleton that writes a Bitmap as a JPEG, at quality 90, into
 * ContentData.BASE_CUT_PICS. Each file is named by the current time in milliseconds.
 */
package com.iapps.usecenter.utils;

import android.graphics.Bitmap;

import com.brivotra.utils.ContentData;

import java.io.File;
import java.io.FileOutputStream;

/** 把图片存到 SD 卡 */
public class FileCache {
	private static FileCache instance;

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/** 返回存下的文件路径, 失败时为 null */
	public String addBitmapToSdCard(Bitmap bitmap) {
		// Two saves within the same millisecond get the same name, and the second overwrites the
		// first.
		File file = new File(ContentData.BASE_CUT_PICS, System.currentTimeMillis() + ".jpg");
		try {
			// mkdirs creates the folder when it is missing. Any exception from opening,
			// compressing or closing returns null instead of a path.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
