/*
 * Turns a list of DownBean items into game rows. Each row shows the icon, name, size with intro,
 * and a state label, and the label is derived from downType and the byte counts. The list is
 * swapped wholesale through setData, which then asks the list view to redraw.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevio.find_mode.entity.DownBean;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表的行: 图标, 名称, 大小和简介, 下载状态
 */
public class FindGameIndexAdapter extends BaseAdapter {
	private Context context;
	private List<DownBean> dataList;

	/**
	 * The given list is kept by reference, so later changes to it show up in the adapter. setData,
	 * by contrast, works on a copy.
	 */
	public FindGameIndexAdapter(Context context, ArrayList<DownBean> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Copies the incoming list, so a caller that later changes its own list does not change the
	 * rows behind the adapter.
	 */
	public void setData(List<DownBean> data) {
		dataList = new ArrayList<DownBean>(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public DownBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.find_game_item, parent, false);
		}
		// A reused convertView still has the previous row's values, so every field below is
		// rewritten for the current bean. A null size or intro is shown as an empty part.
		DownBean bean = dataList.get(position);
		AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), (ImageView) convertView.findViewById(R.id.game_icon), R.drawable.estate_default);
		((TextView) convertView.findViewById(R.id.game_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.game_intro)).setText((bean.getSize() == null ? "" : bean.getSize() + "  ")
				+ (bean.getIntro() == null ? "" : bean.getIntro()));
		((TextView) convertView.findViewById(R.id.game_state)).setText(stateText(bean));
		return convertView;
	}

	/**
	 * Maps downType to the row's action label. Any value other than 1 to 4 falls through to the
	 * download label.
	 */
	private static String stateText(DownBean bean) {
		switch (bean.getDownType()) {
		case 1:
			// Shows integer percent progress. For example, 512 of 2048 gives 512*100/2048 = 25, so
			// "25%". A total of zero or less shows "0%" and avoids dividing by zero.
			return bean.getAllsize() > 0 ? bean.getNowsieze() * 100 / bean.getAllsize() + "%" : "0%";
		case 2:
			return "继续";
		case 3:
			return "安装";
		case 4:
			return "打开";
		default:
			return "下载";
		}
	}
}
