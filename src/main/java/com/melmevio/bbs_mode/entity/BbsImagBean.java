/*
 * Pair of an option identifier and a local file name. Both are set only through the constructor
 * and have no setters.
 */
package com.melmevio.bbs_mode.entity;

/**
 * 分类信息里图片选项要上传的图片: 选项的 identifier 和本地文件
 */
public class BbsImagBean {
	private String identifier;
	private String fileName;

	public BbsImagBean(String identifier, String fileName) {
		this.identifier = identifier;
		this.fileName = fileName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getFileName() {
		return fileName;
	}
}
