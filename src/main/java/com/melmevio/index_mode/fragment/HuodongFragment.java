/*
 * Shows a fixed empty notice built in code, with no layout file and no data request.
 */
package com.melmevio.index_mode.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivotra.myviews.ErroView;

/**
 * 首页的"活动"页: 应用里没有活动的数据, 只显示暂无活动
 */
public class HuodongFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ErroView empty = new ErroView(getActivity());
		empty.showGif(4);
		empty.getText1().setText("暂无活动");
		return empty;
	}
}
