package com.melmevio.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 控件的显示动画
 */
public class AnimationController {

	/**
	 * 淡入
	 * @param view 要显示的控件
	 * @param durationMillis 时长 (毫秒)
	 * @param delayMillis 延迟 (毫秒)
	 */
	public void fadeIn(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
