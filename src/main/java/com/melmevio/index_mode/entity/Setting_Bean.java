package com.melmevio.index_mode.entity;

import java.io.Serializable;

/** 启动时下发的应用设置 */
public class Setting_Bean implements Serializable {
	private String color;

	public String getColor() {
		return color;
	}
}
