package com.pridania.bbs.bean;

import java.io.Serializable;

/** 广告; typedata 在接口里是一个对象, 由解析代码转成文本后 setTypedata */
public class AvertBean implements Serializable {
	private String image;
	private String typename;
	private String typedataText;
	private boolean welcome;

	public String getImage() {
		return image;
	}

	public String getTypename() {
		return typename;
	}

	public String getTypedata() {
		return typedataText;
	}

	public void setTypedata(String typedata) {
		this.typedataText = typedata;
	}

	public void setWelcome(boolean welcome) {
		this.welcome = welcome;
	}
}
