package com.melmevio.utils;

import com.iapps.usecenter.acty.SafetyVerifyActy;
import com.melmevio.person_mode.activity.BindingUserActivity;
import com.melmevio.person_mode.activity.FillInformationActivity;

/** 注册、登录流程里要打开的界面 */
public class ClassesManager {
	/** 注册后填写资料 */
	public static final Class<?> ACTIVITY_FILLINFO = FillInformationActivity.class;
	/** 安全提问 */
	public static final Class<?> ACTIVITY_SAFE = SafetyVerifyActy.class;
	/** 微信登录后绑定账号 */
	public static final Class<?> ACTIVITY_WXLOGIN = BindingUserActivity.class;
}
