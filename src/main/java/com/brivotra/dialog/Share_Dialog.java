/*
 * Bottom dialog that shows share targets in a grid and passes the ShareUtils type code of the
 * tapped cell to shareUtils.myClick. It keeps two parallel lists: the adapter rows (icon and
 * label) and the types list of codes. Each rebuild fills both in the same order, so a grid
 * position indexes both. The setters only change the hasCollect and collected flags and rebuild,
 * so they work before or after the dialog is shown.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivotra.dialog.adapter.SharedAdapter;
import com.brivotra.entity.SharedBean;
import com.brivotra.utils.ShareUtils;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;

/**
 * 底部的分享框: 各分享平台和复制链接, 帖子 (setBbsData) 还有收藏; 点了交给 shareUtils
 */
public class Share_Dialog extends Dialog {
	public ShareUtils shareUtils;
	private SharedAdapter sharedAdapter;
	/**
	 * ShareUtils codes in the same order as the adapter rows; only addItem appends to it, and
	 * updateData clears it before each rebuild.
	 */
	private ArrayList<Integer> types = new ArrayList<Integer>();
	// 有没有"收藏", 是否已收藏
	private boolean hasCollect, collected;

	public Share_Dialog(Context context, int theme) {
		super(context, theme);
		shareUtils = new ShareUtils(context);
		sharedAdapter = new SharedAdapter(context, new ArrayList<SharedBean>());
		// Builds the rows now so the adapter already has data when onCreate attaches it to the
		// grid.
		updateData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		GridView share_grid = (GridView) view.findViewById(R.id.share_grid);
		share_grid.setAdapter(sharedAdapter);
		share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Dismisses first, then dispatches the code for the tapped position; for example,
				// position 5 in the six-item post list is SHARE_COLLECT.
				dismiss();
				shareUtils.myClick(types.get(position));
			}
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 帖子: 分享平台, 复制链接, 收藏 */
	public void setBbsData() {
		hasCollect = true;
		updateData();
	}

	/** 列表里的 Biu: 分享平台, 复制链接 */
	public void setOtherData() {
		hasCollect = false;
		updateData();
	}

	/** 只分享 (个人页的网页): 分享平台, 复制链接 */
	public void setClearData() {
		hasCollect = false;
		updateData();
	}

	/** 收藏按钮显示"已收藏"还是"收藏" */
	public void setCollectData(boolean collected) {
		this.collected = collected;
		updateData();
	}

	private void updateData() {
		ArrayList<SharedBean> data = new ArrayList<SharedBean>();
		types.clear();
		addItem(data, ShareUtils.SHARE_WEIXIN, R.drawable.share_weixin, "微信");
		addItem(data, ShareUtils.SHARE_WEIXIN_CIRCLE, R.drawable.share_weixin_circle, "朋友圈");
		addItem(data, ShareUtils.SHARE_SINA, R.drawable.share_sina, "新浪微博");
		addItem(data, ShareUtils.SHARE_QQ, R.drawable.share_qq, "QQ");
		addItem(data, ShareUtils.SHARE_COPY_LINK, R.drawable.share_link, "复制链接");
		// The collect cell is always added last, so the five share cells keep positions 0 to 4
		// whatever the flags are.
		if (hasCollect) {
			if (collected) {
				addItem(data, ShareUtils.SHARE_COLLECT, R.drawable.share_collected, "已收藏");
			} else {
				addItem(data, ShareUtils.SHARE_COLLECT, R.drawable.share_collect, "收藏");
			}
		}
		sharedAdapter.setData(data);
	}

	/**
	 * Appends the row and its code together; adding to only one list would shift every later click
	 * onto the wrong type.
	 */
	private void addItem(ArrayList<SharedBean> data, int type, int rid, String name) {
		SharedBean bean = new SharedBean();
		bean.setRid(rid);
		bean.setName(name);
		data.add(bean);
		types.add(type);
	}
}
