package com.pridania.bbs.bean;

import java.io.Serializable;
import java.util.List;

/** 栏目、圈子; typename 为 forum 时指向版块 fid */
public class Mods implements Serializable {
	private String name;
	private String icon;
	/** 角标: new, hot, xin, re */
	private String flag;
	private String typename;
	private String fid;
	/** 发现页的一层栏目里的各栏目 */
	private List<Mods> channel;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getFlag() {
		return flag;
	}

	public String getTypename() {
		return typename;
	}

	public String getFid() {
		return fid;
	}

	public List<Mods> getChannel() {
		return channel;
	}
}
