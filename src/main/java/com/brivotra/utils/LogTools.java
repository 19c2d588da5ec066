package com.brivotra.utils;

import android.util.Log;

import com.Tools.DownloadTool.StroageUtils;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTools {
	private static final String TAG = "mocuz";

	public static void printLog(String msg) {
		// Concatenating with an empty string turns a null message into the text "null" instead of
		// passing null.
		Log.d(TAG, "" + msg);
	}

	public static void printLog(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	/** 把错误日志追加到 SD 卡的 log.txt */
	public static void writeMainLog(String msg) {
		Log.e(TAG, msg);
		try {
			StroageUtils.createDir(StroageUtils.FILE_ROOT);
			// Opened in append mode, so each call adds one timestamped line; any failure is
			// printed and otherwise ignored.
			FileWriter writer = new FileWriter(StroageUtils.FILE_ROOT + "log.txt", true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
