/*
 * Holds app-wide preference keys, folder paths and login helpers. On login, LoginOk broadcasts the
 * state change, records the current uid as the chat user and opens push unless the tuisong
 * preference is off; loginOut clears WebView cookies. The web helpers decide by host whether a URL
 * gets the auth headers, and the cache helpers walk the cache folder recursively to size it or
 * empty it.
 */
package com.brivotra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.Tools.DownloadTool.StroageUtils;
import com.brivotra.app.URLApiInfo;
import com.brivotra.info.BaiDuPush_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.bumptech.glide.Glide;
import com.pridania.app.AppApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ContentData {
	public static String baseShared = "daxinyang";
	public static String SHARED_MengYou = baseShared + "_mengyou";
	/** 网页要在外部打开的链接 */
	public static String link = "";
	/** 上次取到的天气 (json) */
	public static String SHARED_SPDH_WATHERS = baseShared + "_weathers";
	/** 加密版块的密码, 后面接 tid */
	public static String SHARED_BBS_PASSWORD = baseShared + "_bbspassword_";
	/** 拍照和裁剪的图片 */
	public static String BASE_CUT_PICS = StroageUtils.FILE_ROOT + "cutpics";
	/** 保存下来的图片 */
	public static String BASE_PICS = StroageUtils.FILE_ROOT + "pics" + File.separator;
	/** 当前登录到即时通讯的用户 */
	private static String lbsUser;

	/** 有登录的用户 */
	public static boolean isLogin() {
		// A user counts as logged in only when it has a non-empty auth, not merely when a user
		// object exists.
		return AppApplication.userItem != null && !StringUtils.isEmpty(AppApplication.userItem.getAuth());
	}

	public static void createMKDir() {
		// The mkdirs results are ignored, so a folder that already exists is not an error.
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
		// Push defaults to on when the preference was never stored.
		if (AppApplication.getInstance().shared.getBoolean("tuisong", true)) {
			AppApplication.getInstance().openBdPush();
		}
	}

	public static void loginOk(Activity activity) {
		LoginOk();
	}

	/** 让服务器给 devicelist 里的设备推送这条消息 (赞、回复) */
	public static void baiDuPush(String uid, String tid, String alert, String types, String page, String view_pid,
			String devicelist, String authorid, String authorName, String id, String messges, String content) {
		final BaiDuPush_Abst push = new BaiDuPush_Abst();
		push.setUid(uid);
		push.setTid(tid);
		push.setAlert(alert);
		push.setTypes(types);
		push.setPage(page);
		push.setView_pid(view_pid);
		push.setDevicelist(devicelist);
		push.setAuthorid(authorid);
		push.setAuthorName(authorName);
		push.setId(id);
		push.setMessges(messges);
		push.setContent(content);
		// The request runs on a new thread so a caller on the UI thread does not block; its result
		// is not read.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpConnect.postStringRequest(push);
			}
		}).start();
	}

	/** 退出登录后: 网页里的登录状态也清掉 */
	public static void loginOut(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}

	/** 网页请求带上的头: 平台和当前用户的 auth */
	public static Map<String, String> setWebHead() {
		Map<String, String> head = new HashMap<String, String>();
		head.put("platform", "android");
		head.put("auth", AppApplication.getUserItem().getAuth());
		return head;
	}

	/** 论坛自己的网页: 只有它带上 setWebHead() 的头和应用的 js 接口 */
	public static boolean isBbsPage(String url) {
		// Only hosts are compared, so any path on the forum host matches; a URL with no host gives
		// null, which equals rejects.
		return url != null && Uri.parse(URLApiInfo.bbsViewthread).getHost().equals(Uri.parse(url).getHost());
	}

	/** 打开网页: 论坛自己的网页带上 setWebHead() 的头 */
	public static void loadWebPage(WebView view, String url) {
		if (isBbsPage(url)) {
			view.loadUrl(url, setWebHead());
		} else {
			view.loadUrl(url);
		}
	}

	/** 缓存 (应用的缓存目录, 含图片缓存) 的大小, 如 "1.50MB" */
	public static String getTotalCacheSize(Context context) {
		double size = sizeOf(context.getCacheDir());
		String[] units = {"B", "KB", "MB", "GB"};
		int unit = 0;
		// Example: 1,572,864 bytes divides once to 1536 KB and again to 1.5, giving 1.50MB; the
		// unit stops at GB however large the size.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}

	/** 清除图片和缓存目录 (在子线程里调用) */
	public static boolean CleanPicCache(Context context) {
		Glide.get(context).clearDiskCache();
		// Glide's clearDiskCache must run off the main thread; success also requires the folder to
		// measure empty after the delete.
		return delete(context.getCacheDir()) && sizeOf(context.getCacheDir()) == 0;
	}

	private static long sizeOf(File file) {
		// A file gives its length; a folder sums its children, and one that listFiles cannot read
		// gives 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** 删除目录里的东西, 目录本身留着 */
	private static boolean delete(File dir) {
		boolean ok = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Child folders are emptied before they are deleted; if a folder's contents fail,
				// the && skips deleting that folder, the result becomes false, and the loop goes
				// on with the rest.
				ok &= (child.isDirectory() ? delete(child) : true) && child.delete();
			}
		}
		return ok;
	}
}
