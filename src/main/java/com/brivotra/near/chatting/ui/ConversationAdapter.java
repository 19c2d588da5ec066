/*
 * Adapter for the recent-chats list. notifyChange loads every conversation from the conversation
 * table and hands the list to the base class, which stores it and notifies listeners. getView
 * binds each row through a recycled view holder, showing the peer name, last message, its time and
 * an unread badge.
 */
package com.brivotra.near.chatting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotra.near.acty.CCPListAdapter;
import com.brivotra.near.chatting.Conversation;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.mocuz.daxinyang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 最近聊天列表: 对方名字, 最后一条消息, 时间, 未读条数
 */
public class ConversationAdapter extends CCPListAdapter<Conversation> {
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public ConversationAdapter(Context context, OnListAdapterCallBackListener listener) {
		super(context, listener);
	}

	@Override
	public void notifyChange() {
		// A full reload on each call; the base class runs it on the main thread whenever messages
		// change.
		setItems(ConversationSqlManager.getInstance().qureyConversationList());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_item, parent, false);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.unread_txt = (TextView) convertView.findViewById(R.id.unread_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Conversation conversation = getItem(position);
		holder.name_txt.setText(conversation.getUsername());
		holder.content_txt.setText(conversation.getContent());
		holder.time_txt.setText(format.format(new Date(conversation.getDateTime())));
		// Visibility is set on every bind, so a recycled row that last showed unread messages
		// loses its badge when the new count is zero or below.
		if (conversation.getUnreadCount() > 0) {
			holder.unread_txt.setVisibility(View.VISIBLE);
			holder.unread_txt.setText(String.valueOf(conversation.getUnreadCount()));
		} else {
			holder.unread_txt.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name_txt;
		TextView content_txt;
		TextView time_txt;
		TextView unread_txt;
	}
}
