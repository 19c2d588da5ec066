/*
 * Builds the app's folder paths under external storage, checks that the storage is mounted and
 * writable, and creates folders or tests whether they exist. Each path constant ends in a slash,
 * so a file name can be appended directly, and all of them are fixed once when the class loads.
 */
package com.Tools.DownloadTool;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StroageUtils {
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory() + "/daxinyang/";
	public static final String FILE_ROOT_APK = FILE_ROOT + "apk/";
	public static final String FILE_ROOT_DEFAULT = FILE_ROOT + "default/";
	public static final String FILE_ROOT_MUSIC = FILE_ROOT + "music/";
	public static final String FILE_ROOT_PIC = FILE_ROOT + "pic/";
	public static final String FILE_ROOT_IMAGE = FILE_ROOT + "image/";
	public static final String FILE_ROOT_BBS_CACHE = FILE_ROOT + "bbscache/";

	public static boolean isSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardWriteAble() {
		// The mount check runs first, and the && skips canWrite when no card is mounted.
		return isSDCardPresent() && Environment.getExternalStorageDirectory().canWrite();
	}

	public static void createDir(String path) throws IOException {
		File dir = new File(path);
		// mkdirs also creates missing parent folders; a path that already exists, even as a plain
		// file, counts as success and throws nothing.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("can not create " + path);
		}
	}

	/** 目录不存在时返回 true */
	public static boolean isDirMissing(String path) {
		return !new File(path).exists();
	}
}
