/*
 * Reuses BbsAllSectionActy's section list under a different title. A tap sends a logged-out user
 * to LoginActivity, and sends a logged-in user to PostThreadActy with the section's fid.
 */
package com.melmevio.bbs_mode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivotra.utils.ContentData;
import com.melmevio.person_mode.activity.LoginActivity;

/**
 * 发帖前选版块 (启动时下发的版块), 选好后打开发帖界面; 发帖成功后发帖界面关掉这里
 */
public class BbsChooseSectionActy extends BbsAllSectionActy {

	@Override
	public void initViewData() {
		super.initViewData();
		myTopBar.top_title.setText("选择版块");
	}

	@Override
	public void initEvent() {
		listSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Login is checked on each tap, so after logging in the user can tap again without
				// reopening this screen.
				if (!ContentData.isLogin()) {
					LoginActivity.startMine(BbsChooseSectionActy.this, null);
					return;
				}
				Intent intent = new Intent(context, PostThreadActy.class);
				intent.putExtra("fid", blocklist.get(position).getTarget_id());
				startActivity(intent);
			}
		});
	}
}
