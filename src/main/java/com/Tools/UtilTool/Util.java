package com.Tools.UtilTool;

import android.os.Build;

import com.pridania.app.AppApplication;

import org.json.JSONObject;

public class Util {

	/** 每个请求都带的公共参数: 平台、机型、系统版本和当前用户的 auth */
	public static JSONObject getStatisticalData(JSONObject json) {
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
}
