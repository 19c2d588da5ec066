/*
 * Image helpers that can be used on their own. readPhotoDegree maps the EXIF orientation to a
 * clockwise angle. compressBitmap decodes a file at a reduced size, rotateBitmap turns a bitmap by
 * that angle, and writeToSdcard saves it as JPEG.
 */
package com.brivotra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前处理图片: 读拍摄方向、按尺寸压缩、旋转、写到 SD 卡
 */
public class ImageUtil {

	/** 照片的旋转角度 (0, 90, 180, 270) */
	public static int readPhotoDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Other orientation values, including mirrored ones, and files that throw IOException
			// all fall through to 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 按比例缩小读入图片, 长边不超过 width、height 里大的那个, 短边不超过小的那个 */
	public static Bitmap compressBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The bounds-only pass decodes no pixels; a size of zero or less means the file could not
		// be read as an image.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		int shortSide = Math.min(opts.outWidth, opts.outHeight);
		int maxLong = Math.max(width, height);
		int maxShort = Math.min(width, height);
		int sample = 1;
		// The sample grows one step at a time until both sides fit; a 4000x3000 image with limits
		// 1280x720 stops at 5, giving 800x600, though the decoder may round the sample down to a
		// power of two.
		while (longSide / sample > maxLong || shortSide / sample > maxShort) {
			sample++;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 旋转图片 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// createBitmap can return the source itself, so the source is recycled only when a new
		// bitmap was made.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/** 把图片存成 jpg 文件; 没有图片时什么也不写 */
	public static void writeToSdcard(Bitmap bitmap, File file) throws IOException {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality is 90 on the 0 to 100 scale, and the stream is closed in finally even if
			// compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
