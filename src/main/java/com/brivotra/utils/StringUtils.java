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

	/** json 里 key 的整数, 没有或不是数字时返回 def */
	public static int IntGetValue(String key, JSONObject json, int def) {
		return json.optInt(key, def);
	}

	/** 放进 js 单引号字符串里的文本 */
	public static String jsToString(String str) {
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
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
