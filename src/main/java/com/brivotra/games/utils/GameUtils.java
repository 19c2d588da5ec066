package com.brivotra.games.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GameUtils {
	private Context context;

	public GameUtils(Context context) {
		this.context = context;
	}

	/** 手机上是否装了这个应用 */
	public boolean checkPackage(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
