/*
 * Decodes a whole file at full size. A missing file gives null from the catch, an undecodable one
 * gives null from BitmapFactory, and the stream is closed either way.
 */
package com.httpApi.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读本地图片
 */
public class Bimp {

	/** 读出本地的图片, 读不到时返回 null */
	public static Bitmap getLoacalBitmap(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			return BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
