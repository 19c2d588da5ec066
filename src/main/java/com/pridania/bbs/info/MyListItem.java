/*
 * Pairs an option key with the selected values as strings; the list is kept and returned as the
 * same reference.
 */
package com.pridania.bbs.info;

import java.util.ArrayList;

/**
 * 多选项的值: 选项的键和选中的编号
 */
public class MyListItem {
	private String key;
	private ArrayList<String> value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ArrayList<String> getValue() {
		return value;
	}

	public void setValue(ArrayList<String> value) {
		this.value = value;
	}
}
