/*
 * Runs each request on a new thread. SyncHttp fetches the reply, and a failed or non-JSON reply
 * becomes errcode -1 with a network message. info then parses the JSON, and the handler gets what
 * on its own thread even if parsing threw.
 */
package com.httpApi;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 异步请求: 在子线程里发送 Info, 解析结果后给 handler 发 what
 */
public class HttpApi {
	private static HttpApi instance;

	public static synchronized HttpApi getInstance() {
		if (instance == null) {
			instance = new HttpApi();
		}
		return instance;
	}

	public void doActionWithMsg(final Info info, final Handler handler, final int what) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SyncHttp.SendRequest(info.requestUrl(), info.requestParams().toString());
				info.setRequestResult(result);
				JSONObject json;
				try {
					json = new JSONObject(result);
				} catch (Exception e) {
					json = new JSONObject();
					try {
						json.put("errcode", -1);
						json.put("errmsg", "网络连接失败，请检查网络");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				try {
					info.responseData(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(what);
			}
		}).start();
	}
}
