/*
 * Runs a MyHttpAbst request synchronously and reports the outcome through the request's erroCode
 * and setData.
 */
package com.brivotra.myhttp;

import com.httpApi.SyncHttp;

import org.json.JSONObject;

/**
 * 同步请求接口(在子线程里调用): 网络或服务器出错时 erroCode 不为 0, 不调用 setData
 */
public class HttpConnect {
	private static final int ERRO_NET = -1;

	public static String postStringRequest(MyHttpAbst abst) {
		return request(abst, abst.getParams().toString());
	}

	/** 第三方接口 (微信): 参数在 getUrl() 里, GET 请求 */
	public static String postStringRequest_No(MyHttpAbst abst) {
		return request(abst, null);
	}

	private static String request(MyHttpAbst abst, String body) {
		String result = SyncHttp.SendRequest(abst.getUrl(), body);
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			abst.erroCode = ERRO_NET;
			return result;
		}
		// Reset to 0 before setData, because the subclasses parse only when erroCode is 0; any
		// exception setData throws is only printed.
		abst.erroCode = 0;
		try {
			abst.setData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
