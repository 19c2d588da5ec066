/*
 * Keeps chat messages, plus a per-session conversation summary, in the message and conversation
 * tables through the getDB and get helpers it inherits. Writes notify registered observers with
 * the session id, so a conversation list can refresh. Observers sit in a static list guarded by
 * its own lock, and callbacks run on the thread that made the change.
 */
package com.brivotra.near.chatting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表: 每条消息属于一个会话 (sessionid); 存消息时也更新会话表的最后一条消息.
 * 消息有变化时通知登记的观察者 (会话列表)
 */
public class IMessageSqlManager extends AbstractSQLManager {
	private static final List<OnMessageChange> observers = new ArrayList<OnMessageChange>();

	/** 消息变化的观察者 */
	public interface OnMessageChange {
		void onChanged(String sessionId);
	}

	public static void registerMsgObserver(OnMessageChange observer) {
		synchronized (observers) {
			// The contains check keeps an observer from being added twice and then called twice
			// for one change.
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public static void unregisterMsgObserver(OnMessageChange observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	private static void notifyChanged(String sessionId) {
		List<OnMessageChange> list;
		synchronized (observers) {
			// The copy is taken under the lock and called outside it, so an observer can register
			// or unregister from onChanged without a ConcurrentModificationException.
			list = new ArrayList<OnMessageChange>(observers);
		}
		for (OnMessageChange observer : list) {
			observer.onChanged(sessionId);
		}
	}

	/** 删除和某人的聊天记录 (连同会话) */
	public static void deleteChattingMessage(String sessionId) {
		SQLiteDatabase db = getDB();
		// Removes both the messages and the conversation row; observers are notified even when no
		// row matched.
		db.delete(TABLE_MESSAGE, "sessionid=?", new String[] { sessionId });
		db.delete(TABLE_CONVERSATION, "sessionid=?", new String[] { sessionId });
		notifyChanged(sessionId);
	}

	/** 存一条消息 (sender 发给会话 sessionId, 对方名字 username), 并把它记为会话的最后一条 */
	public static void insertIMessage(String sessionId, String username, String sender, String content) {
		long time = System.currentTimeMillis();
		SQLiteDatabase db = getDB();
		ContentValues values = new ContentValues();
		values.put("sessionid", sessionId);
		values.put("sender", sender);
		values.put("content", content);
		values.put("time", time);
		db.insert(TABLE_MESSAGE, null, values);

		ContentValues conversation = new ContentValues();
		conversation.put("username", username);
		conversation.put("content", content);
		conversation.put("time", time);
		// Update first and insert only when the session has no row; both tables get the same time,
		// so the summary matches the last message.
		if (db.update(TABLE_CONVERSATION, conversation, "sessionid=?", new String[] { sessionId }) == 0) {
			conversation.put("sessionid", sessionId);
			db.insert(TABLE_CONVERSATION, null, conversation);
		}
		// Only messages from someone other than the current user raise the unread count.
		if (!sender.equals(AppApplication.getUserItem().getUid())) {
			db.execSQL("update " + TABLE_CONVERSATION + " set unread=unread+1 where sessionid=?", new Object[] { sessionId });
		}
		notifyChanged(sessionId);
	}

	/** 会话里的消息, 旧的在前 */
	public static ArrayList<IMessage> queryIMessageList(String sessionId) {
		ArrayList<IMessage> list = new ArrayList<IMessage>();
		Cursor cursor = getDB().query(TABLE_MESSAGE, null, "sessionid=?", new String[] { sessionId }, null, null,
				"_id asc");
		while (cursor.moveToNext()) {
			IMessage message = new IMessage();
			message.sender = get(cursor, "sender");
			message.content = get(cursor, "content");
			message.time = cursor.getLong(cursor.getColumnIndex("time"));
			list.add(message);
		}
		cursor.close();
		return list;
	}

	/** 会话的消息都已读 */
	public static void setIMessageRead(String sessionId) {
		ContentValues values = new ContentValues();
		values.put("unread", 0);
		// With unread>0 in the where clause, an already-read session updates no row, so observers
		// hear only about a real change.
		if (getDB().update(TABLE_CONVERSATION, values, "sessionid=? and unread>0", new String[] { sessionId }) > 0) {
			notifyChanged(sessionId);
		}
	}

	/** 一条消息: 谁发的 (sender, uid), 内容, 时间 (毫秒) */
	public static class IMessage {
		String sender;
		String content;
		long time;

		public String getSender() {
			return sender;
		}

		public String getContent() {
			return content;
		}

		public long getTime() {
			return time;
		}
	}
}
