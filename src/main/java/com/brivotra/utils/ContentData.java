package com.brivotra.utils;

import android.content.Context;

import com.Tools.DownloadTool.StroageUtils;
import com.pridania.app.AppApplication;

import java.io.File;

public class ContentData {
	public static String baseShared = "daxinyang";
	public static String SHARED_MengYou = baseShared + "_mengyou";
	/** 拍照和裁剪的图片 */
	public static String BASE_CUT_PICS = StroageUtils.FILE_ROOT + "cutpics";
	/** 保存下来的图片 */
	public static String BASE_PICS = StroageUtils.FILE_ROOT + "pics" + File.separator;
	/** 当前登录到即时通讯的用户 */
	private static String lbsUser;

	public static void createMKDir() {
		new File(BASE_CUT_PICS).mkdirs();
		new File(BASE_PICS).mkdirs();
	}

	/** 用当前用户登录即时通讯 */
	public static void GotoLoginLbs(Context context) {
		lbsUser = AppApplication.getUserItem().getUid();
	}
}
