/*
 * Serializable pair of a sub-section's fid and name; there are no setters.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/** 子版块 */
public class SectionSubBean implements Serializable {
	private String fid;
	private String name;

	public String getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}
}
