/*
 * Static readers for hardware, network and SIM identifiers; each call fetches its system service
 * afresh and keeps no state, and each result is whatever the platform API returns.
 */
package com.melmevio.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/** 读取设备信息, 读不到时返回空 */
public class PBDeviceInfoUtils {

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getImei(Context context) {
		return telephony(context).getDeviceId();
	}

	public static String getImsi(Context context) {
		return telephony(context).getSubscriberId();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getBaseband() {
		return Build.getRadioVersion();
	}

	public static String getFormattedKernelVersion() {
		// The os.version system property, which on Android holds the kernel version string.
		return System.getProperty("os.version");
	}

	public static int getLac(Context context) {
		CellLocation location = telephony(context).getCellLocation();
		// instanceof is false for null as well, so a missing or non-GSM cell location gives -1.
		return location instanceof GsmCellLocation ? ((GsmCellLocation) location).getLac() : -1;
	}

	public static int getCellId(Context context) {
		CellLocation location = telephony(context).getCellLocation();
		return location instanceof GsmCellLocation ? ((GsmCellLocation) location).getCid() : -1;
	}

	/**
	 * Shared lookup for the four telephony readers.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
