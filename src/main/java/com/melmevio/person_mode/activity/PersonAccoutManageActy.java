/*
 * Lists the saved accounts, marks the current one, and lets the user switch to another account or
 * add a new one through the login screen. The current account is the row whose status is "1" in
 * the account table. A switch first clears push tags and the location session for the old account.
 * It then rewrites the status column, sets the in-memory user and announces the login change. The
 * list is refreshed from AppApplication.getUserItems on every resume, so an account added via
 * login appears on return.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.utils.ContentData;
import com.iapps.usecenter.item.UserItem;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理: 存下的账号 (表 account), 当前账号 status=1; 点另一个账号即切换
 */
public class PersonAccoutManageActy extends BaseActivity {

	private TopTitleView myTopBar;
	private ListView myListView;
	private RelativeLayout layoutAddAccount;
	private DataAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_accout_manage_acty);
		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从登录回来时账号可能多了一个
		myAdapter.setData(AppApplication.getUserItems());
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myListView = (ListView) findViewById(R.id.myListView);
		layoutAddAccount = (RelativeLayout) findViewById(R.id.layoutAddAccount);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		myAdapter = new DataAdapter();
		myListView.setAdapter(myAdapter);
	}

	@Override
	public void initEvent() {
		layoutAddAccount.setOnClickListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserItem item = (UserItem) myAdapter.getItem(position);
				// Tapping the account already in use skips the switch; the screen closes either
				// way.
				if (!"1".equals(item.getStatus())) {
					changeAccount(item);
				}
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAddAccount:
			// 添加账号
			LoginActivity.startMine((Activity) context, null);
			break;
		}
	}

	/** 切换到另一个存下的账号 */
	private void changeAccount(UserItem item) {
		// 服务器不再给这台设备推送上一个账号的消息
		AppApplication.getInstance().deleteBaiDuTags();
		ContentData.exitLbs();

		// Clearing every row first and then setting one leaves only the chosen uid at status 1; in
		// the reverse order the blanket reset would undo the selection.
		DBUtil.getInstance(context).updateData("update account set status=0");
		// sqlEscapeString wraps the uid as a quoted SQL string literal, so quotes inside it cannot
		// break the statement.
		DBUtil.getInstance(context).updateData("update account set status=1 where uid="
				+ DatabaseUtils.sqlEscapeString(item.getUid()));
		// The in-memory item is brought in line with the table before it becomes the current user.
		item.setStatus("1");
		AppApplication.setUserItem(item);

		// 通知各界面登录状态已变
		ContentData.LoginOk();
	}

	private class DataAdapter extends BaseAdapter {
		private List<UserItem> dataList = new ArrayList<UserItem>();

		public void setData(List<UserItem> list) {
			// Keeps the caller's list itself, not a copy; null becomes an empty list.
			dataList = list == null ? new ArrayList<UserItem>() : list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// There is no holder here, so both views are looked up on each bind.
				convertView = LayoutInflater.from(context).inflate(R.layout.person_accout_manage_item, parent, false);
			}
			UserItem item = dataList.get(position);
			((TextView) convertView.findViewById(R.id.account_name)).setText(item.getUsername());
			// The current-account marker is visible only for status "1".
			convertView.findViewById(R.id.account_current).setVisibility(
					"1".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
