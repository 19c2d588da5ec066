/*
 * Reads a whole file into memory and returns it as one-line Base64 (NO_WRAP); any failure is
 * printed and gives null.
 */
package com.pridania.appview;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

public class Baseformat {

	/** 文件内容的 Base64 文本, 读不出时为 null */
	public static String endcodeBase64File(String path) {
		try {
			return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
