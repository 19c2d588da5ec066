package com.httpApi;

public class ConstString {
	/** 公共接口地址, 后面接接口名 */
	public static String CommonIP = "http://common.app-portal.example/api/3.0/";
}
