/*
 * Adapter listing another user's posts: each row shows a subject, a time and a view and reply
 * count line, and tapping a row opens BbsPostDetailActy for that thread. setData copies the list
 * and redraws. getItem returns the ThreadBean itself, so callers need no cast.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.person_mode.info.OthreInfo_Abst.ThreadBean;

import java.util.ArrayList;
import java.util.List;

/** TA的帖子: 标题, 时间, 查看数和回复数; 点一条看帖子 */
public class OtherInfoAdapter extends BaseAdapter {
	private Context context;
	private List<ThreadBean> dataList = new ArrayList<ThreadBean>();

	public OtherInfoAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ThreadBean> dataList) {
		if (dataList != null) {
			// A copy, so later edits to the caller's list do not show until setData is called
			// again; null becomes an empty list.
			this.dataList = new ArrayList<ThreadBean>(dataList);
		} else {
			this.dataList = new ArrayList<ThreadBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ThreadBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.other_info_adapter, parent, false);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.count_txt = (TextView) convertView.findViewById(R.id.count_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ThreadBean iBean = dataList.get(position);
		holder.subject_txt.setText(iBean.getSubject());
		holder.time_txt.setText(iBean.getShowtime());
		// Only null counts become 0; an empty string is shown as it is.
		holder.count_txt.setText("查看 " + (iBean.getViews() == null ? "0" : iBean.getViews()) + "  回复 "
				+ (iBean.getReplies() == null ? "0" : iBean.getReplies()));
		// Set again on each bind, so a recycled row opens the thread it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", iBean.getTid());
				// The detail screen gets a fixed title label rather than the post subject.
				intent.putExtra("name", "帖子详情");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView subject_txt;
		TextView time_txt;
		TextView count_txt;
	}
}
