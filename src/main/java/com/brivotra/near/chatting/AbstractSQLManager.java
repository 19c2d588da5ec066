package com.brivotra.near.chatting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.app.AppApplication;
import com.pridania.db.SQLHelper;

/**
 * 聊天的本地表 (在 AppApplication 的数据库里, 第一次用时建表):
 * im_message 消息, im_conversation 会话 (每个对方一行), im_contacts 联系人, im_groups 群组
 */
abstract class AbstractSQLManager {
	static final String TABLE_MESSAGE = "im_message";
	static final String TABLE_CONVERSATION = "im_conversation";
	static final String TABLE_CONTACTS = "im_contacts";
	static final String TABLE_GROUPS = "im_groups";

	/** 已经建过表的数据库 */
	private static SQLHelper createdHelper;

	static synchronized SQLiteDatabase getDB() {
		SQLHelper helper = AppApplication.getSQLHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		if (createdHelper != helper) {
			db.execSQL("create table if not exists " + TABLE_MESSAGE
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionid TEXT , sender TEXT , content TEXT , time INTEGER)");
			db.execSQL("create table if not exists " + TABLE_CONVERSATION
					+ "(sessionid TEXT PRIMARY KEY , username TEXT , content TEXT , time INTEGER , unread INTEGER DEFAULT 0)");
			db.execSQL("create table if not exists " + TABLE_CONTACTS
					+ "(contactid TEXT PRIMARY KEY , nickname TEXT , remark TEXT , affectivestatus TEXT , sightml TEXT , "
					+ "age TEXT , gender TEXT , isfrend TEXT)");
			db.execSQL("create table if not exists " + TABLE_GROUPS
					+ "(groupid TEXT PRIMARY KEY , name TEXT , isnotice INTEGER DEFAULT 1 , isjoin INTEGER DEFAULT 0)");
			createdHelper = helper;
		}
		return db;
	}

	static String get(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
}
