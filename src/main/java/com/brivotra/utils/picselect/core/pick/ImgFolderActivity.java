package com.brivotra.utils.picselect.core.pick;

import android.app.Activity;
import android.content.Intent;

import com.melmevio.bbs_mode.activity.ImageChooseActy;

/**
 * 相册选图: 就是论坛的选图界面 (按文件夹看图、多选、拍照), 结果同样是 PHOTO_SWITCH + IMAGE_SELECT / CAMERA_DATA
 */
public class ImgFolderActivity extends ImageChooseActy {

	/** 打开相册, 最多选 maxCount 张, 结果回到 requestCode */
	public static void startPage(Activity activity, int maxCount, int requestCode) {
		Intent intent = new Intent(activity, ImgFolderActivity.class);
		intent.putExtra("MAX_PhOTO_COUNTS", maxCount);
		activity.startActivityForResult(intent, requestCode);
	}
}
