package com.brivotra.app;

public class URLApiInfo {
	private static final String BBS = "http://bbs.app-portal.example/api/";

	public static final String bootStart = BBS + "bootstart";
	public static final String uMengRegister = BBS + "umeng_register";
	public static final String uMengUnregister = BBS + "umeng_unregister";
}
