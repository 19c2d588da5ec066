/*
 * Collects local image paths, newest first, and groups them by parent folder. LocalImgFileList
 * asks the media store first and walks external storage only when the store yields nothing. The
 * resulting path list feeds both the all-images entry and the per-folder entries.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 找出本机的图片, 按文件夹分组
 */
public class BbsImageUtil {
	/**
	 * Matched against the lowercased file name, so ".JPG" matches too.
	 */
	private static final String[] IMAGE_EXT = { ".jpg", ".jpeg", ".png",
			".gif", ".bmp", ".webp" };
	/** 扫描 SD 卡时最多进几层目录 */
	private static final int MAX_DEPTH = 4;
	private Context context;

	public BbsImageUtil(Context context) {
		this.context = context;
	}

	/**
	 * 本机的图片文件夹: 第一项是"所有图片"(没有图片时也在), 后面每个有图片的文件夹一项, 新的图片在前。
	 * 先查媒体库, 媒体库里没有时扫描 SD 卡。
	 */
	public List<FileTraversal> LocalImgFileList() {
		List<String> paths = queryMediaStore();
		// The storage scan runs only when the media store returned nothing usable, including when
		// its query failed.
		if (paths.isEmpty()) {
			paths = scanStorage();
		}
		List<FileTraversal> list = new ArrayList<FileTraversal>();
		FileTraversal all = new FileTraversal();
		all.filename = "所有图片";
		// Every path is in the first entry and again in its own folder's entry.
		all.filecontent.addAll(paths);
		list.add(all);
		// Keyed by the folder's absolute path, so same-named folders at different paths stay
		// apart; insertion order puts folders in the order of their newest image. For example,
		// /a/x.jpg, /b/y.jpg, /a/z.jpg give: all(3), a(x, z), b(y).
		LinkedHashMap<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		for (String path : paths) {
			File parent = new File(path).getParentFile();
			if (parent == null) {
				continue;
			}
			FileTraversal folder = folders.get(parent.getAbsolutePath());
			if (folder == null) {
				folder = new FileTraversal();
				folder.filename = parent.getName();
				folders.put(parent.getAbsolutePath(), folder);
			}
			folder.filecontent.add(path);
		}
		list.addAll(folders.values());
		return list;
	}

	/** 媒体库里的图片 (文件还在的), 新的在前 */
	private List<String> queryMediaStore() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Only the file path column is read, ordered by modification date, newest first.
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists are skipped.
				if (path != null && new File(path).exists()) {
					paths.add(path);
				}
			}
		} catch (Exception e) {
			// If the query fails, whatever was collected before the failure is returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paths;
	}

	/** SD 卡上的图片, 新的在前 */
	private List<String> scanStorage() {
		List<File> files = new ArrayList<File>();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			scanDir(Environment.getExternalStorageDirectory(), files, 0);
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Compares the sign of the long difference rather than casting it to int, which
				// could overflow and flip the order; newer files sort first.
				long d = f2.lastModified() - f1.lastModified();
				return d > 0 ? 1 : (d < 0 ? -1 : 0);
			}
		});
		List<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getAbsolutePath());
		}
		return paths;
	}

	/**
	 * Depth 0 is the storage root, and a folder is entered only while depth is below MAX_DEPTH, so
	 * images up to four folder levels under the root are found.
	 */
	private void scanDir(File dir, List<File> files, int depth) {
		File[] children = dir.listFiles();
		// listFiles returns null for folders that cannot be read.
		if (children == null) {
			return;
		}
		for (File child : children) {
			String name = child.getName();
			// 隐藏目录和各应用的数据目录不扫
			if (name.startsWith(".")) {
				continue;
			}
			if (child.isDirectory()) {
				// The top-level Android folder is never entered.
				if (depth < MAX_DEPTH && !(depth == 0 && name.equals("Android"))) {
					scanDir(child, files, depth + 1);
				}
			} else if (isImage(name)) {
				files.add(child);
			}
		}
	}

	private boolean isImage(String name) {
		String lower = name.toLowerCase();
		for (String ext : IMAGE_EXT) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
