/*
 * Lists post types as rounded labels and records which one is highlighted in a map from position
 * to flag. initData marks every other position false and toggles the given one, so after it runs
 * at most one label is on. setThreadData copies the types, clears the map and switches position 0
 * on. getView fills a label with the base color when its flag is true and with the post_type_bg
 * color otherwise.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.entity.PostFrontBean;

import java.util.ArrayList;
import java.util.HashMap;

public class PostTypeAdapter extends BaseAdapter {

	private ArrayList<PostFrontBean> arrayType = new ArrayList<PostFrontBean>();

	private HashMap<Integer, Boolean> isselected = new HashMap<Integer, Boolean>();

	private int roundRadius = 15;

	private Context context;

	public PostTypeAdapter(Context context, ArrayList<PostFrontBean> arrayType) {
		this.context = context;
		this.arrayType = arrayType;
	}

	/**
	 * For example, with flags {0:true, 1:false}, initData(0) turns 0 off and leaves none selected,
	 * while initData(1) turns 1 on and 0 off. A position with no flag yet becomes true.
	 */
	public void initData(int pos) {
		for (int i = 0; i < arrayType.size(); i++) {
			if (i != pos) {
				isselected.put(i, false);
			} else {
				if (isselected.get(i) == null) {
					isselected.put(i, true);
				} else if (isselected.get(i)) {
					isselected.put(i, false);
				} else {
					isselected.put(i, true);
				}
			}
		}
	}

	public void setThreadData(ArrayList<PostFrontBean> arrayType) {
		if (arrayType != null) {
			this.arrayType = (ArrayList<PostFrontBean>) arrayType.clone();
		} else {
			this.arrayType = new ArrayList<PostFrontBean>();
		}
		// Clearing first means initData(0) finds no flag for 0 and sets it true, so the first type
		// starts selected. An empty list leaves the map empty.
		isselected.clear();
		initData(0);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayType.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.post_type_item, null);
			viewHolder = new ViewHold();
			viewHolder.textTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		GradientDrawable pressGd = new GradientDrawable();
		pressGd.setCornerRadius(roundRadius);
		pressGd.setColor(TeamUtils.getBaseColor());

		GradientDrawable unpressGd = new GradientDrawable();
		unpressGd.setCornerRadius(roundRadius);
		unpressGd.setColor(context.getResources().getColor(R.color.post_type_bg));
		// An empty map, as before any data is set or for an empty list, leaves the label
		// untouched, text included.
		if (isselected.size() > 0) {
			viewHolder.textTitle
					.setText(arrayType.get(position).getName());
			if (isselected.get(position)) {
				viewHolder.textTitle.setBackgroundDrawable(pressGd);
				viewHolder.textTitle.setTextColor(context.getResources().getColor(R.color.bg_white));
			} else {
				viewHolder.textTitle.setBackgroundDrawable(unpressGd);
				viewHolder.textTitle.setTextColor(context.getResources().getColor(R.color.font_3));
			}
		}
		return convertView;
	}

	/**
	 * Returns the live map, which callers read to find the selected position.
	 */
	public HashMap<Integer, Boolean> getIsselected() {
		return isselected;
	}

	/**
	 * Replaces the map as a whole; getView then reads each position's flag from the new map.
	 */
	public void setIsselected(HashMap<Integer, Boolean> isselected) {
		this.isselected = isselected;
	}

	class ViewHold {
		public TextView textTitle;
	}
}
