/*
 * Backs a grid of post thumbnails from a list of WfxImgsBean. Each cell is an ImageView from
 * wfx_photo_adapter, made 90 dp square and filled by the app image loader from the bean's thumb
 * URL. A null list is replaced by an empty one, so the grid then shows no cells.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.app.AppApplication;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.near.chatting.DensityUtil;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;
import java.util.List;

/** 帖子图片的九宫格: 每格一张 90dp 的缩略图, 点击由调用者处理 */
public class WFXPhotoAdapter extends BaseAdapter {
	private List<WfxImgsBean> imgs;
	private LayoutInflater inflater;
	private Context context;

	public WFXPhotoAdapter(List<WfxImgsBean> imgs, LayoutInflater inflater, Context context) {
		this.imgs = imgs == null ? new ArrayList<WfxImgsBean>() : imgs;
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public WfxImgsBean getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// The size is set only when a view is first inflated. Recycled views keep it.
			imageView = (ImageView) inflater.inflate(R.layout.wfx_photo_adapter, parent, false);
			int width = DensityUtil.dip2px(context, 90);
			// AbsListView.LayoutParams are used because the cell's parent is a list-style view,
			// such as a grid.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		} else {
			// Reused cells are cast straight to ImageView, which relies on the layout's root being
			// one.
			imageView = (ImageView) convertView;
		}
		// The image is set on every call, for new and recycled cells alike, with
		// img_default_gc_normal as the placeholder.
		AppApplication.getGameImageLoader().DisplayImage(imgs.get(position).getThumb(), imageView,
				R.drawable.img_default_gc_normal);
		return imageView;
	}
}
