/*
 * Adapter for the options of a multi-choice category field. Each cell shows a CheckInfo name,
 * outlined in the highlight color when selected and in grey otherwise. The adapter never changes
 * selection itself: a tap sends the position to the handler supplied by the screen, which flips
 * the matching CheckInfo, and a posted runnable then redraws the grid.
 */
package com.pridania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmevio.TeamUtils;
import com.mocuz.daxinyang.R;
import com.pridania.bbs.info.CheckInfo;

import java.util.List;

/**
 * 分类信息多选项的格子: 选中的描主题色的边; 点一项时把位置 (position) 发给 handler, 由它改选中状态
 */
public class NewBbsAdapter extends BaseAdapter {
	private Context context;
	private List<CheckInfo> list;
	/**
	 * 1 selects the fixed blue highlight; any other value uses TeamUtils.getBaseColor().
	 */
	private int skin;
	/**
	 * Receives one message per tap, with the position in its data bundle under "position".
	 */
	private Handler handler;

	public NewBbsAdapter(Context context, List<CheckInfo> list, int skin,
			Handler handler) {
		this.context = context;
		this.list = list;
		this.skin = skin;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as is. Text, color, background and listener are all reset
		// below, so nothing from an earlier position carries over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newbbs_check_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.check_name);
		CheckInfo info = list.get(position);
		name.setText(info.getName());
		// 白色皮肤用蓝色, 其它用主题色
		int color = skin == 1 ? Color.parseColor("#4FA5F1") : TeamUtils
				.getBaseColor();
		// Both branches set the text color and the background, so a recycled cell always matches
		// its current item.
		if (info.isIscheck()) {
			name.setTextColor(color);
			name.setBackgroundDrawable(TeamUtils.createShape(2, 10, color,
					Color.WHITE));
		} else {
			name.setTextColor(context.getResources().getColor(R.color.font_2));
			name.setBackgroundDrawable(TeamUtils.createShape(1, 10,
					Color.parseColor("#DFDFDF"), Color.WHITE));
		}
		// A new listener each time binds the current position, replacing the one from the cell's
		// previous use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("position", position);
				msg.setData(data);
				// sendMessage and then post put both items on the same handler's queue in order,
				// so the redraw runs after the message is handled.
				handler.sendMessage(msg);
				// handler 改好选中状态后再重画
				handler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		});
		return convertView;
	}
}
