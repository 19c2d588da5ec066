package com.melmevio.bbs_mode.entity;

import java.util.ArrayList;

/**
 * 分类信息模板的一个选项 (optionlist 的一项, Gson 解析)
 * type: number, text, email, url, range, radio, calendar, checkbox, textarea, select, image
 */
public class PostFrontTypesBean {
	/** 选项的键, 发帖时 typeoption 里用它 */
	private String identifier;
	private String title;
	private String type;
	/** 必填: 1 必填, 0 选填 */
	private String required;
	private String description;
	private String unit;
	/** 编辑帖子时的当前值 */
	private String value;
	private Rules rules;

	public String getIdentifier() {
		return identifier;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getRequired() {
		return required;
	}

	public String getDescription() {
		return description;
	}

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}

	public Rules getRules() {
		return rules;
	}

	/**
	 * 选项的规则: 默认值和可选的值 (radio/checkbox 是名称, select 是 "键=名称", 键可以是 "1.2" 这样的多级)
	 */
	public static class Rules {
		private String defaultvalue;
		private ArrayList<String> choices;

		public String getDefaultvalue() {
			return defaultvalue;
		}

		public ArrayList<String> getChoices() {
			return choices;
		}
	}
}
