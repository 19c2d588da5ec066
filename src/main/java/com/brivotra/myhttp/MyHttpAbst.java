package com.brivotra.myhttp;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 所有接口请求的基类: HttpConnect 把 getParams() 发到 getUrl(), 成功时 erroCode 为 0 再交给 setData 解析
 */
public abstract class MyHttpAbst {
	public int erroCode = 0;
	public String errMsg;
	public JSONObject relust;
	protected Gson gson = new Gson();

	public abstract String getUrl();

	public abstract JSONObject getParams();

	public abstract void setData(JSONObject json);
}
