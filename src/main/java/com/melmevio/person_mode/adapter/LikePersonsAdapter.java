/*
 * Adapter listing the people who liked or took part, one row per LikePersonsBean showing avatar,
 * name and signature. Rows are display-only. setData copies the list and redraws, and row views
 * are reused through a ViewHolder stored as the view's tag.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.mocuz.daxinyang.R;
import com.melmevio.person_mode.entity.LikePersonsBean;

import java.util.ArrayList;

/** 赞过 (参与过) 的人: 头像, 名字, 签名 */
public class LikePersonsAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<LikePersonsBean> dataList = new ArrayList<LikePersonsBean>();

	public LikePersonsAdapter(Context context)
	{
		this.context = context;
	}

	public void setData(ArrayList<LikePersonsBean> dataList)
	{
		if (dataList != null)
		{
			// A copy, so later edits to the caller's list do not show until setData is called
			// again; null becomes an empty list.
			this.dataList = new ArrayList<LikePersonsBean>(dataList);
		} else
		{
			this.dataList = new ArrayList<LikePersonsBean>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_like_persons, parent, false);
			holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.signature_txt = (TextView) convertView.findViewById(R.id.signature_txt);
			// Storing the holder on the view lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		LikePersonsBean iBean = dataList.get(position);
		// icon_default is handed to the image loader together with the avatar address.
		AppApplication.getGameImageLoader().DisplayImage(iBean.getAvatar(), holder.avatar_img, R.drawable.icon_default);
		holder.name_txt.setText(iBean.getUsername());
		holder.signature_txt.setText(iBean.getSignature());
		return convertView;
	}

	class ViewHolder
	{
		ImageView avatar_img;
		TextView name_txt;
		TextView signature_txt;
	}
}
