/*
 * Multi-select filter adapter. setThreadData takes a shallow copy of the choices and clears the
 * selection; each row click then toggles that row's fieldid in checkChoose and redraws. Row
 * styling comes from SortRadioAdapter.setSelectedUI. Selection is tracked by fieldid, not
 * position, so two choices sharing a fieldid toggle together.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.bbs_mode.entity.SortChoicesBean;

import java.util.ArrayList;

/**
 * 筛选条件: 多选, 点一项选中或取消; getCheckChoose() 是选中项 fieldid 的列表, 一直是同一个对象
 */
public class SortCheckboxAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SortChoicesBean> arrayChoices = new ArrayList<SortChoicesBean>();
	private ArrayList<String> checkChoose = new ArrayList<String>();

	public SortCheckboxAdapter(Context context) {
		this.context = context;
	}

	public void setThreadData(ArrayList<SortChoicesBean> arrayChoices) {
		if (arrayChoices != null) {
			// clone makes a shallow copy: later adds or removes on the caller's list do not change
			// the rows, but the beans themselves are shared.
			this.arrayChoices = (ArrayList<SortChoicesBean>) arrayChoices.clone();
		} else {
			this.arrayChoices = new ArrayList<SortChoicesBean>();
		}
		// The list is cleared in place, so a reference obtained earlier from getCheckChoose also
		// sees the reset.
		checkChoose.clear();
		notifyDataSetChanged();
	}

	public ArrayList<String> getCheckChoose() {
		return checkChoose;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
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
		final String fieldid = arrayChoices.get(position).getFieldid();
		viewHolder.textSort.setText(arrayChoices.get(position).getName());
		SortRadioAdapter.setSelectedUI(context, viewHolder.textSort, checkChoose.contains(fieldid));
		// A new listener is set on every bind, so the captured fieldid follows whatever bean the
		// recycled row now shows. For example, tapping the row with fieldid "3" twice adds "3" and
		// then removes it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkChoose.contains(fieldid)) {
					checkChoose.remove(fieldid);
				} else {
					checkChoose.add(fieldid);
				}
				// Redraws all visible rows so the tapped one picks up its new style.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHold {
		TextView textSort;
	}
}
