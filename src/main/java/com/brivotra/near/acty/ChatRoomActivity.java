/*
 * Shows the chat with one other user and lets the current user add messages. onCreate reads the
 * peer's uid and name from the intent extras, then initAll builds the views and the adapter and
 * does the first load. initData marks the conversation read and replaces the shared messages list
 * with a query of the local message table, and the inner adapter reads that list by position.
 * Sending stores the text locally and reruns initData, so after each send the list is a fresh full
 * query.
 */
package com.brivotra.near.acty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.near.chatting.IMessageSqlManager;
import com.brivotra.near.chatting.IMessageSqlManager.IMessage;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天: 和 recipients (对方 uid) 的消息, 标题是对方名字 (contact_user).
 * 消息存在本地消息表里; 即时通讯云是替身, 发出的消息只存在本地, 不会送到对方
 */
public class ChatRoomActivity extends BaseActivity {
	private TopTitleView myTopBar;
	private ListView chat_list;
	private EditText chat_edit;
	private TextView chat_send;

	private String recipients;
	private String contact_user;
	/**
	 * Replaced wholesale by initData rather than appended to; the inner adapter reads this field
	 * directly, so it sees the latest list.
	 */
	private ArrayList<IMessage> messages = new ArrayList<IMessage>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_activity);
		recipients = getIntent().getStringExtra("recipients");
		contact_user = getIntent().getStringExtra("contact_user");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		chat_list = (ListView) findViewById(R.id.chat_list);
		chat_edit = (EditText) findViewById(R.id.chat_edit);
		chat_send = (TextView) findViewById(R.id.chat_send);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle(contact_user);
		adapter = new MessageAdapter(this);
		chat_list.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// Unread state is cleared every time the room loads, including after each send.
		IMessageSqlManager.setIMessageRead(recipients);
		messages = IMessageSqlManager.queryIMessageList(recipients);
		adapter.notifyDataSetChanged();
		// Jumps to the last row so the newest message is visible; with no messages this passes -1.
		chat_list.setSelection(messages.size() - 1);
	}

	@Override
	public void initEvent() {
		chat_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			// Input is trimmed first, so text made only of spaces counts as empty and is rejected
			// with a toast.
			String content = chat_edit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				toastMy.toshow("请输入内容");
				break;
			}
			// Stored under the peer's uid and name, with the logged-in user's uid as sender; the
			// field is then cleared and the whole list is reloaded from the table.
			IMessageSqlManager.insertIMessage(recipients, contact_user, AppApplication.getUserItem().getUid(),
					content);
			chat_edit.setText("");
			initData();
			break;
		default:
			break;
		}
	}

	// 消息列表: 我发的显示"我", 对方的显示他的名字
	class MessageAdapter extends BaseAdapter {
		private Context context;
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		public MessageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public IMessage getItem(int position) {
			return messages.get(position);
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
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_room_item, parent, false);
				holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
				holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holder.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			IMessage message = messages.get(position);
			// Compares the sender with the logged-in uid: a match shows the fixed label for the
			// current user, anything else shows the peer's name from the intent.
			if (message.getSender().equals(AppApplication.getUserItem().getUid())) {
				holder.name_txt.setText("我");
			} else {
				holder.name_txt.setText(contact_user);
			}
			// Message time is treated as epoch milliseconds and shown as month-day and 24-hour
			// time, with no year.
			holder.time_txt.setText(format.format(new Date(message.getTime())));
			holder.content_txt.setText(message.getContent());
			return convertView;
		}

		class ViewHolder {
			TextView name_txt;
			TextView time_txt;
			TextView content_txt;
		}
	}
}
