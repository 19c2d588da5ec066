package com.brivotra.entity;

/**
 * 发表 Biu 时可选的一个分类 (WfxSelectAdapter 的一行)
 */
public class WfxSelectBean {
	private String myName;
	private boolean selectFlag;

	public String getMyName() {
		return myName;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}
}
