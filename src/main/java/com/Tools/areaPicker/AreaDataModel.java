/*
 * Holds one shared instance made lazily: getInstance builds it on the first call, and freeInstance
 * drops it so the next call builds a new one.
 */
package com.Tools.areaPicker;

/** 地区选择器的数据, 整个应用共用一份 */
public class AreaDataModel {
	private static AreaDataModel instance;

	public static synchronized AreaDataModel getInstance() {
		if (instance == null) {
			instance = new AreaDataModel();
		}
		return instance;
	}

	public static synchronized void freeInstance() {
		instance = null;
	}
}
