/*
 * Plain holder of device and cell identity fields, set and read directly.
 */
package com.melmevio.utils;

/** 设备信息 */
public class PBDeviceInfo {
	public String macAddr, deviceName, deviceModel, osVersion, imei, imsi, androidId, serialNumber, baseBrand, kernalVersion;
	public int lac, cell_id;
}
