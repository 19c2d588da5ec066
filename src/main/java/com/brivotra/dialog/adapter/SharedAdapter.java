/*
 * List adapter that shows each SharedBean as an icon view, whose background is the bean's resource
 * id, plus a name label, and recycles rows through a ViewHolder kept in the view's tag.
 */
package com.brivotra.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.SharedBean;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;

public class SharedAdapter extends BaseAdapter{

	private ArrayList<SharedBean> data;
	private Context context;
	private SharedBean bean;

	/**
	 * Keeps the given list reference as is; it must not be null, because getCount reads its size
	 * directly.
	 */
	public SharedAdapter(Context context,ArrayList<SharedBean> data) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the bean at that position.
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Stores a shallow copy, so later changes to the caller's list do not show until setData is
	 * called again; null becomes an empty list.
	 */
	public void setData(ArrayList<SharedBean> data) {
		if(data!=null){
			this.data = (ArrayList<SharedBean>) data.clone();
		}else{
			this.data = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The bean field only holds the item bound most recently.
		bean = data.get(position);
		ViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.share_dialog_item, null);
			holder = new ViewHolder();
			holder.share_img = (TextView) view.findViewById(R.id.share_img);
			holder.share_name = (TextView) view.findViewById(R.id.share_name);
			view.setTag(holder);// 缓存holder
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.share_img.setBackgroundResource(bean.getRid());
		holder.share_name.setText(bean.getName());

		return view;
	}

	class ViewHolder {
		TextView share_img,share_name;
	}
}
