/*
 * Holds one downloadable game's display fields together with its local download progress. The
 * download state and the two byte counts feed the list row's state label.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;

/**
 * 一个可下载的游戏 (应用), 带本地的下载进度.
 * downType: 0 未下载, 1 下载中, 2 已暂停 (下了一部分), 3 已下载待安装, 4 已安装
 */
public class DownBean implements Serializable {
	private String packagename;
	private String name;
	private String icon;
	/**
	 * Shown as text in the row as it stands. The percentage uses allsize and nowsieze instead.
	 */
	private String size;
	private String intro;
	/**
	 * Together with nowsieze, this gives the progress ratio. A value of zero or less makes the
	 * adapter show 0%.
	 */
	private long allsize;
	private long nowsieze;
	/**
	 * Starts as an empty string, so the getter returns no null until a null is set.
	 */
	private String downloadSpeed = "";
	private int downType;
	/** 在下载队列中 */
	private boolean downFlag;

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSize() {
		return size;
	}

	public String getIntro() {
		return intro;
	}

	public long getAllsize() {
		return allsize;
	}

	public void setAllsize(long allsize) {
		this.allsize = allsize;
	}

	public long getNowsieze() {
		return nowsieze;
	}

	public void setNowsieze(long nowsieze) {
		this.nowsieze = nowsieze;
	}

	public String getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(String downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	/**
	 * This class has no getter for this field.
	 */
	public void setDownFlag(boolean downFlag) {
		this.downFlag = downFlag;
	}
}
