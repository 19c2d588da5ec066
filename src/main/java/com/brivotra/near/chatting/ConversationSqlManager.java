/*
 * Reads the conversation table through a lazily created singleton. One query adds up the unread
 * counts across all sessions. The other returns every session with its last message, ordered by
 * time with the newest first.
 */
package com.brivotra.near.chatting;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * 会话表: 最近的聊天, 新的在前
 */
public class ConversationSqlManager extends AbstractSQLManager {
	private static ConversationSqlManager instance;

	/**
	 * Synchronized so that simultaneous first calls still create a single instance; the object has
	 * no fields of its own.
	 */
	public static synchronized ConversationSqlManager getInstance() {
		if (instance == null) {
			instance = new ConversationSqlManager();
		}
		return instance;
	}

	/** 所有会话的未读消息条数 */
	public int qureySessionUnreadCount() {
		Cursor cursor = getDB().rawQuery("select sum(unread) from " + TABLE_CONVERSATION, null);
		int count = 0;
		// An aggregate query without grouping returns one row, so moveToFirst succeeds even when
		// there are no conversations.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/** 所有会话, 最后一条消息新的在前 */
	public ArrayList<Conversation> qureyConversationList() {
		ArrayList<Conversation> list = new ArrayList<Conversation>();
		Cursor cursor = getDB().query(TABLE_CONVERSATION, null, null, null, null, null, "time desc");
		while (cursor.moveToNext()) {
			Conversation conversation = new Conversation();
			conversation.sessionId = get(cursor, "sessionid");
			conversation.username = get(cursor, "username");
			conversation.content = get(cursor, "content");
			conversation.dateTime = cursor.getLong(cursor.getColumnIndex("time"));
			conversation.unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
			list.add(conversation);
		}
		cursor.close();
		return list;
	}
}
