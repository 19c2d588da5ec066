/*
 * Single-choice filter adapter that keeps the selection as a map from row position to Boolean.
 * setThreadData resets every entry to false. initData(pos) selects one row and clears the rest,
 * toggling off when the same row is chosen again. getView reads the map to style each row through
 * setSelectedUI, which SortCheckboxAdapter also uses.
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
import com.melmevio.bbs_mode.entity.SortChoicesBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选条件: 单选, 再点一次选中的取消
 */
public class SortRadioAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SortChoicesBean> arrayChoices = new ArrayList<SortChoicesBean>();
	private HashMap<Integer, Boolean> isselected = new HashMap<Integer, Boolean>();

	public SortRadioAdapter(Context context) {
		this.context = context;
	}

	public void setThreadData(ArrayList<SortChoicesBean> arrayChoices) {
		if (arrayChoices != null) {
			// Shallow copy: the caller's list can change later without changing the rows, though
			// the beans are shared.
			this.arrayChoices = (ArrayList<SortChoicesBean>) arrayChoices.clone();
		} else {
			this.arrayChoices = new ArrayList<SortChoicesBean>();
		}
		isselected.clear();
		// Every position gets an explicit false, so getIsselected() holds a key for each row.
		for (int i = 0; i < this.arrayChoices.size(); i++) {
			isselected.put(i, false);
		}
		notifyDataSetChanged();
	}

	/** 点了第 pos 项: 选中它 (已选中时取消), 其他的都不选 */
	public void initData(int pos) {
		// initData does not redraw; the caller must call notifyDataSetChanged. Trace with three
		// rows and row 1 selected: initData(1) leaves all three false, then initData(2) sets rows
		// 0 and 1 false and row 2 true. A pos outside 0..size-1 leaves every row false.
		for (int i = 0; i < arrayChoices.size(); i++) {
			if (i != pos) {
				isselected.put(i, false);
			} else {
				// A missing key counts as not selected and becomes true.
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

	/**
	 * Returns the live map, not a copy. The chosen row is the key whose value is true; when none
	 * is true, nothing is chosen.
	 */
	public HashMap<Integer, Boolean> getIsselected() {
		return isselected;
	}

	@Override
	public int getCount() {
		return arrayChoices.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayChoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_sort_item, parent, false);
			viewHolder = new ViewHold();
			viewHolder.textSort = (TextView) convertView.findViewById(R.id.textSort);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		viewHolder.textSort.setText(arrayChoices.get(position).getName());
		// A missing entry is drawn as not selected.
		Boolean selected = isselected.get(position);
		setSelectedUI(context, viewHolder.textSort, selected != null && selected);
		return convertView;
	}

	/** 选中: 主题色底白字; 未选中: 白底灰框 */
	static void setSelectedUI(Context context, TextView textView, boolean selected) {
		// Each call makes a new drawable, so rows never share one background instance.
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);
		if (selected) {
			gd.setColor(TeamUtils.getBaseColor());
			textView.setTextColor(context.getResources().getColor(R.color.bg_white));
		} else {
			// The unselected state gets a 1 px border and white fill with grey text. The selected
			// state has no border, the theme colour as fill, and white text.
			gd.setStroke(1, context.getResources().getColor(R.color.sort_item_stroke));
			gd.setColor(context.getResources().getColor(R.color.bg_white));
			textView.setTextColor(context.getResources().getColor(R.color.font_3));
		}
		textView.setBackgroundDrawable(gd);
	}

	class ViewHold {
		TextView textSort;
	}
}
