/*
 * Serializable filter definition. It holds a display name, the key its chosen values are sent
 * under, the single- or multi-choice flag, and its choice list, which starts empty rather than
 * null.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 一个筛选条件: multiple 为 "0" 时单选, 否则多选 */
public class SortDataBean implements Serializable {
	private String name;
	private String keyid;
	private String multiple;
	private ArrayList<SortChoicesBean> choices = new ArrayList<SortChoicesBean>();

	public String getName() {
		return name;
	}

	public String getKeyid() {
		return keyid;
	}

	public String getMultiple() {
		return multiple;
	}

	public ArrayList<SortChoicesBean> getChoices() {
		return choices;
	}
}
