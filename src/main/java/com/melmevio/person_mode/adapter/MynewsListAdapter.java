/*
 * Adapter for the user's message list: each SystemMsgBean row shows the sender (from test1), the
 * description and a relative age computed from the message's epoch-seconds time. Tapping a row
 * marks it as clicked, writes that to the local DBService and redraws. AppApplication.checkClick
 * then acts on the message's custom content string.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.db.DBService;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

/** 我的消息 (发给我的消息): 发消息的人, 内容, 时间; 点一条打开它指向的内容 */
public class MynewsListAdapter extends BaseAdapter
{
	private Context context;
	private List<SystemMsgBean> dataList = new ArrayList<SystemMsgBean>();
	private DBService db;

	public MynewsListAdapter(Context context)
	{
		this.context = context;
		// One database helper per adapter, used only when a row is tapped.
		db = new DBService(context);
	}

	public void setData(List<SystemMsgBean> dataList)
	{
		if (dataList != null)
		{
			this.dataList = new ArrayList<SystemMsgBean>(dataList);
		} else
		{
			this.dataList = new ArrayList<SystemMsgBean>();
		}
		notifyDataSetChanged();
	}

	public void clear()
	{
		dataList.clear();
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mynews_list, parent, false);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		SystemMsgBean iBean = dataList.get(position);
		// The sender name is read from the bean's test1 field.
		holder.name_txt.setText(iBean.getTest1());
		holder.subject_txt.setText(iBean.getDescription());
		holder.time_txt.setText(getTime(iBean.getTime()));

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Any exception in this sequence is caught and logged, so a failing update or
				// navigation does not crash the list.
				try
				{
					TeamUtils.singleCheck(v);
					// The row is marked and saved before checkClick runs, so the stored row
					// already reads as clicked when its target opens.
					dataList.get(position).setClick("1");
					db.sytemMsg_Udpate(dataList.get(position));
					notifyDataSetChanged();
					AppApplication.checkClick(context, dataList.get(position).getCustomContentString());
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/** 秒数 → "刚刚", "N分钟之前", "N小时之前", "N天之前" */
	private String getTime(String seconds)
	{
		int dTime;
		try
		{
			// Age in whole minutes from now; a null or non-numeric value makes parseLong throw,
			// which yields an empty string.
			dTime = (int) (((System.currentTimeMillis() / 1000) - Long.parseLong(seconds)) / 60);
		} catch (NumberFormatException e)
		{
			return "";
		}
		// Zero or negative minutes, which includes future times, show as just now.
		if (dTime <= 0)
		{
			return "刚刚";
		} else if (dTime < 60)
		{
			return dTime + "分钟之前";
		} else if (dTime < 1440)
		{
			// Example: 3700 seconds ago is 61 minutes, giving 61/60 = 1 hour; at 1440 minutes or
			// more the label switches to days, so 3000 minutes shows as 2 days.
			return dTime / 60 + "小时之前";
		}
		return dTime / 60 / 24 + "天之前";
	}

	class ViewHolder
	{
		TextView name_txt;
		TextView subject_txt;
		TextView time_txt;
	}
}
