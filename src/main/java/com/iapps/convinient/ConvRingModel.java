/*
 * Lazily created shared instance; freeInstance drops it, so the next getInstance builds a fresh
 * one.
 */
package com.iapps.convinient;

/** 便民模块的铃声数据, 整个应用共用一份 */
public class ConvRingModel {
	private static ConvRingModel instance;

	public static synchronized ConvRingModel getInstance() {
		if (instance == null) {
			instance = new ConvRingModel();
		}
		return instance;
	}

	public static synchronized void freeInstance() {
		instance = null;
	}
}
