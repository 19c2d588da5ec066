/*
 * ListView adapter that shows each BbsTopBean's block name in a hot_life_item row, reusing rows
 * through a holder stored in the view tag. It keeps the list reference it is given rather than a
 * copy, so a caller indexing its own list by position stays in step with the rows. A null list
 * becomes an empty one.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.bbs_mode.entity.BbsTopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块格子 (论坛首页的热门版块、全部版块)
 */
public class HotLifeAdapter extends BaseAdapter {
	private Context context;
	private List<BbsTopBean> list = new ArrayList<BbsTopBean>();

	public HotLifeAdapter(Context context, List<BbsTopBean> list) {
		this.context = context;
		if (list != null) {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		// A row is inflated only when no recycled view is offered. On reuse, the holder kept in
		// the tag saves the findViewById lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hot_life_item, parent, false);
			viewHolder = new ViewHold();
			viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		viewHolder.textName.setText(list.get(position).getBlockname());
		return convertView;
	}

	class ViewHold {
		TextView textName;
	}
}
