package com.brivotra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.Tools.DownloadTool.StroageUtils;
import com.brivotra.myhttp.HttpConnect;
import com.melmevio.index_mode.info.UmengRegister_Abst;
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

	/** 有登录的用户 */
	public static boolean isLogin() {
		return AppApplication.userItem != null && !StringUtils.isEmpty(AppApplication.userItem.getAuth());
	}

	public static void createMKDir() {
		new File(BASE_CUT_PICS).mkdirs();
		new File(BASE_PICS).mkdirs();
	}

	/** 用当前用户登录即时通讯 */
	public static void GotoLoginLbs(Context context) {
		lbsUser = AppApplication.getUserItem().getUid();
	}

	/** 退出即时通讯 */
	public static void exitLbs() {
		lbsUser = null;
	}

	/** 登录成功后: 通知各界面, 登录即时通讯, 注册推送 */
	public static void LoginOk() {
		AppApplication.getMyContext().sendBroadcast(new Intent("broad_update_login_state"));
		GotoLoginLbs(AppApplication.getMyContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpConnect.postStringRequest(new UmengRegister_Abst());
			}
		}).start();
	}

	public static void loginOk(Activity activity) {
		LoginOk();
	}
}
