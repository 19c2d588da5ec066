/*
 * Maps TeamUtils.isWhile() to a skin number, 1 or 0, and to a style resource. getCurrentSkinRes
 * returns R.style.skin_white for the white skin and R.style.skin_default otherwise.
 */
package com.iapps.usecenter.utils;

import android.content.Context;

import com.melmevio.TeamUtils;
import com.mocuz.daxinyang.R;

/**
 * 皮肤: 跟着主题色走, 0 是主题色皮肤, 1 是白色皮肤
 */
public class SkinSettingManager {
	private static final int SKIN_DEFAULT = 0;
	private static final int SKIN_WHITE = 1;
	private Context context;

	public SkinSettingManager(Context context) {
		this.context = context;
	}

	/** 当前皮肤的编号 */
	public int getSkinType() {
		return TeamUtils.isWhile() ? SKIN_WHITE : SKIN_DEFAULT;
	}

	/** 当前皮肤的主题, 在 setContentView 之前 setTheme */
	public int getCurrentSkinRes() {
		return getSkinType() == SKIN_WHITE ? R.style.skin_white : R.style.skin_default;
	}
}
