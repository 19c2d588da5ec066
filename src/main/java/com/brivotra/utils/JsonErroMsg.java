/*
 * Turns a request result into true or false from its erroCode, where only 0 means success.
 * checkJson_new also tells the user why a request failed: an empty errMsg is shown as a network
 * error and also reveals the error view if one was given.
 */
package com.brivotra.utils;

import android.content.Context;
import android.view.View;

import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.mocuz.daxinyang.R;

/**
 * 检查请求结果: 失败时提示服务器的 errMsg, 没有应答时提示网络错误并显示错误页
 */
public class JsonErroMsg {
	private Context context;
	private ErroView erroView;

	public JsonErroMsg(Context context, ErroView erroView) {
		this.context = context;
		this.erroView = erroView;
	}

	public JsonErroMsg(Context context) {
		this(context, null);
	}

	/** 只看结果, 不提示也不显示错误页 */
	public boolean checkJson_new_NoToastView(MyHttpAbst abst) {
		return abst.erroCode == 0;
	}

	public boolean checkJson_new(MyHttpAbst abst) {
		if (abst.erroCode == 0) {
			return true;
		}
		if (StringUtils.isEmpty(abst.errMsg)) {
			new Toast_Dialog_My(context).toshow(context.getString(R.string.erro_no_net));
			if (erroView != null) {
				erroView.setVisibility(View.VISIBLE);
				erroView.showGif(2);
			}
		} else {
			new Toast_Dialog_My(context).toshow(abst.errMsg);
		}
		return false;
	}
}
