package com.brivotra.dialog.info;

/**
 * 分享框里"分享"以外的操作交给调用者: 字体大小, 收藏
 */
public interface ShareCallBack_Son {
	void fonetSize();

	void collect();
}
