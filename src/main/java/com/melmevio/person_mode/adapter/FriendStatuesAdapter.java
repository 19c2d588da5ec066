/*
 * Adapter for a friend activity feed: each row shows a friend's avatar, name, time, post subject
 * and message, and tapping a row opens BbsPostDetailActy for that post. setData stores a copy of
 * the given list and redraws. The tap handler is attached on each bind, so it always points at the
 * row's current bean.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.mocuz.daxinyang.R;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.person_mode.info.FriendStatue_Abst.FriendStatueBean;

import java.util.ArrayList;
import java.util.List;

/** 好友动态列表: 头像, 名字, 时间, 标题, 内容; 点一行打开那个帖子 */
public class FriendStatuesAdapter extends BaseAdapter
{
	private Context context;
	private List<FriendStatueBean> dataList = new ArrayList<FriendStatueBean>();

	public FriendStatuesAdapter(Context context)
	{
		this.context = context;
	}

	public void setData(List<FriendStatueBean> dataList)
	{
		if (dataList != null)
		{
			// With a copy, later changes to the caller's list do not alter the rows until setData
			// is called again; null gives an empty list.
			this.dataList = new ArrayList<FriendStatueBean>(dataList);
		} else
		{
			this.dataList = new ArrayList<FriendStatueBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_statues, parent, false);
			holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.message_txt = (TextView) convertView.findViewById(R.id.message_txt);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture it.
		final FriendStatueBean iBean = dataList.get(position);
		AppApplication.getGameImageLoader().DisplayImage(iBean.getAvatar(), holder.avatar_img, R.drawable.icon_default);
		holder.name_txt.setText(iBean.getUsername());
		holder.time_txt.setText(iBean.getShowtime());
		holder.subject_txt.setText(iBean.getSubject());
		holder.message_txt.setText(iBean.getMessage());
		// Set again on every bind, because a recycled row view would otherwise keep the listener
		// for the bean it showed before.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				// The post id goes under "tid" and the subject serves as the detail screen's
				// "name".
				intent.putExtra("tid", iBean.getTid());
				intent.putExtra("name", iBean.getSubject());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder
	{
		ImageView avatar_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		TextView message_txt;
	}
}
