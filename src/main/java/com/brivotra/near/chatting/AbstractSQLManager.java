/*
 * Shared base for the chat table managers. getDB hands out a writable database for the logged-in
 * user and creates the four tables the first time a file is opened. get reads a text column and
 * maps null to an empty string. Subclasses call these static helpers directly, and the cached
 * helper is replaced only when the user or the application context changes.
 */
package com.brivotra.near.chatting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridania.app.AppApplication;

/**
 * 聊天的本地表 (每个账号一个数据库 im_<uid>.db, 聊天只属于它的账号):
 * im_message 消息, im_conversation 会话 (每个对方一行), im_contacts 联系人, im_groups 群组
 */
abstract class AbstractSQLManager {
	static final String TABLE_MESSAGE = "im_message";
	static final String TABLE_CONVERSATION = "im_conversation";
	static final String TABLE_CONTACTS = "im_contacts";
	static final String TABLE_GROUPS = "im_groups";

	/** 当前账号的数据库, 和打开它的应用 */
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	static synchronized SQLiteDatabase getDB() {
		String name = "im_" + AppApplication.getUserItem().getUid() + ".db";
		// The helper is rebuilt when none exists, when the context object differs, or when the
		// uid-based file name differs; for example, going from uid 12 to uid 34 switches from
		// im_12.db to im_34.db.
		if (helper == null || helperContext != AppApplication.getMyContext() || !name.equals(helper.getDatabaseName())) {
			helperContext = AppApplication.getMyContext();
			// Version 1 with an empty onUpgrade means the schema is only ever created, never
			// migrated.
			helper = new SQLiteOpenHelper(helperContext, name, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("create table " + TABLE_MESSAGE
							+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionid TEXT , sender TEXT , content TEXT , time INTEGER)");
					db.execSQL("create table " + TABLE_CONVERSATION
							+ "(sessionid TEXT PRIMARY KEY , username TEXT , content TEXT , time INTEGER , unread INTEGER DEFAULT 0)");
					db.execSQL("create table " + TABLE_CONTACTS
							+ "(contactid TEXT PRIMARY KEY , nickname TEXT , remark TEXT , affectivestatus TEXT , sightml TEXT , "
							+ "age TEXT , gender TEXT , isfrend TEXT)");
					db.execSQL("create table " + TABLE_GROUPS
							+ "(groupid TEXT PRIMARY KEY , name TEXT , isnotice INTEGER DEFAULT 1 , isjoin INTEGER DEFAULT 0)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	static String get(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		// A null column value comes back as an empty string, so callers can show or compare it
		// without null checks.
		return value == null ? "" : value;
	}
}
