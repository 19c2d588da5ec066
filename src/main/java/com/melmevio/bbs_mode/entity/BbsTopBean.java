/*
 * Read-only hot-board entry. It has no setters, so both fields are filled only by deserialization
 * and are null otherwise.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/** 论坛首页热门版块 */
public class BbsTopBean implements Serializable {
	/** 版块 fid */
	private String target_id;
	private String blockname;

	public String getTarget_id() {
		return target_id;
	}

	public String getBlockname() {
		return blockname;
	}
}
