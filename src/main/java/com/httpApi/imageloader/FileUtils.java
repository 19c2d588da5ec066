/*
 * Resolves names under the cut-pictures directory by plain string joining, so a name with slashes
 * reaches subfolders. createSDDir succeeds if the folder already exists or mkdirs creates it.
 */
package com.httpApi.imageloader;

import com.brivotra.utils.ContentData;

import java.io.File;
import java.io.IOException;

/**
 * 裁剪后的图片所在的目录 (ContentData.BASE_CUT_PICS)
 */
public class FileUtils {
	private static final String SDPATH = ContentData.BASE_CUT_PICS + "/";

	/** 目录里的文件 (传 "" 时是目录本身) 是否存在 */
	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/** 建目录 (传 "" 时建图片目录本身) */
	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("can not create " + dir.getPath());
		}
		return dir;
	}
}
