package com.brivotra.utils;

import org.json.JSONObject;

import java.util.List;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 列表为 null 或为空时返回 true */
	public static boolean isList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** json 里 key 的文本, 没有或为 null 时返回 def */
	public static String StringGetValue(String key, JSONObject json, String def) {
		return json.isNull(key) ? def : json.optString(key, def);
	}

	/** 论坛接口: errcode 为 0 表示成功 */
	public static boolean JSONOK(JSONObject json) {
		return json.optInt("errcode", -1) == 0;
	}

	/** 门户接口: code 为 0 表示成功 */
	public static boolean JSONOK_Code(JSONObject json) {
		return json.optInt("code", -1) == 0;
	}
}
