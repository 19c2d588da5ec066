/*
 * Holder for one folder's display name and its image paths, filled by BbsImageUtil; the path list
 * starts empty.
 */
package com.melmevio.bbs_mode.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片文件夹: 名称和里面的图片路径
 */
public class FileTraversal {
	public String filename;
	public List<String> filecontent = new ArrayList<String>();
}
