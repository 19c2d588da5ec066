/*
 * A chosen filter: the condition's keyid plus the fieldid values selected under it. choices starts
 * empty, and setChoices stores the given list itself, so later changes to that list show through
 * here.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 选中的筛选: 条件 keyid 和选中选项的 fieldid */
public class SortChooseBean implements Serializable {
	private String keyid;
	private ArrayList<String> choices = new ArrayList<String>();

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public ArrayList<String> getChoices() {
		return choices;
	}

	public void setChoices(ArrayList<String> choices) {
		this.choices = choices;
	}
}
