/*
 * Turns path strings into File objects in the same order; a null list gives an empty list, never
 * null.
 */
package com.brivotra.utils.picselect.core.util;

import java.io.File;
import java.util.ArrayList;

/**
 * 选图的工具
 */
public class ImgUtil {

	/** 图片路径换成文件 (放进 Intent 用) */
	public static ArrayList<File> transfer2FileList(ArrayList<String> paths) {
		ArrayList<File> files = new ArrayList<File>();
		if (paths != null) {
			for (String path : paths) {
				files.add(new File(path));
			}
		}
		return files;
	}
}
