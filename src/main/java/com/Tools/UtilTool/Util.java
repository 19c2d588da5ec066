/*
 * Static helpers for requests and images: they stamp shared fields onto a JSON request body, check
 * a mobile number, open the system crop screen and read an image back from a Uri. The crop
 * launcher and the result handler share the static cropImageUri, so the caller reads that field
 * once the result arrives; a second crop started before then replaces it.
 */
package com.Tools.UtilTool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.brivotra.utils.ContentData;
import com.pridania.app.AppApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;

public class Util {
	/** 最近一次裁剪的图片 */
	public static Uri cropImageUri;

	/** 每个请求都带的公共参数: 平台、机型、系统版本和当前用户的 auth */
	public static JSONObject getStatisticalData(JSONObject json) {
		// Any exception is only printed; fields put before the failure stay, and the same object
		// is still returned.
		try {
			json.put("platform", "android");
			json.put("device", Build.MODEL);
			json.put("osversion", Build.VERSION.RELEASE);
			json.put("auth", AppApplication.getUserItem().getAuth());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean checkPhoneNum(String phone) {
		// The whole string must match: 13812345678 passes, 12812345678 fails on the second digit,
		// and a 10-digit number fails on length.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 打开系统的裁剪界面, 结果写到 cropImageUri */
	public static void cropImageUriReturnUri(int aspectX, int aspectY, int outputX, int outputY, int requestCode,
			Activity activity, Uri uri) {
		// A millisecond timestamp in the name gives each crop its own file.
		cropImageUri = Uri.fromFile(new File(ContentData.BASE_CUT_PICS, System.currentTimeMillis() + "crop.jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false and EXTRA_OUTPUT set, the crop screen writes the image to
		// cropImageUri instead of returning a bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/** 读出图片, 读不出时为 null */
	public static Bitmap decodeUriAsBitmap(Uri uri, Activity activity) {
		// try-with-resources closes the stream; a Uri that cannot be opened is caught and gives
		// null, and data that does not decode also gives null from decodeStream.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
