/*
 * One filter option. The adapters record fieldid when the option is selected and show name in its
 * row.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/** 筛选条件的一个选项 */
public class SortChoicesBean implements Serializable {
	private String fieldid;
	private String name;

	public String getFieldid() {
		return fieldid;
	}

	public String getName() {
		return name;
	}
}
