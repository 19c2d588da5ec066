/*
 * A singleton, created lazily, that runs SQL on the database of AppApplication.getSQLHelper().
 * updateData and deleteData both pass the statement to execSQL, insertDataToTable inserts one
 * ContentValues row, and selectAccountData turns each row of a query into a UserItem. Callers
 * build the SQL text themselves.
 */
package com.pridania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iapps.usecenter.item.UserItem;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/** 直接执行 SQL 的数据库工具, 用的是 AppApplication 的 SQLHelper */
public class DBUtil {
	private static DBUtil instance;

	/**
	 * synchronized, so two threads calling this at the same time cannot create two instances.
	 */
	public static synchronized DBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtil();
		}
		return instance;
	}

	public void updateData(String sql) {
		// execSQL runs one statement that returns no rows; use selectAccountData for queries.
		AppApplication.getSQLHelper().getWritableDatabase().execSQL(sql);
	}

	public void deleteData(String sql) {
		AppApplication.getSQLHelper().getWritableDatabase().execSQL(sql);
	}

	public void insertDataToTable(String table, ContentValues values) {
		// SQLiteDatabase.insert reports an error by returning -1 instead of throwing, and that
		// result is dropped here.
		AppApplication.getSQLHelper().getWritableDatabase().insert(table, null, values);
	}

	public List<UserItem> selectAccountData(String sql) {
		List<UserItem> list = new ArrayList<UserItem>();
		// The query must return every column read below, because get looks each one up by name.
		Cursor cursor = AppApplication.getSQLHelper().getReadableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UserItem item = new UserItem();
			item.setUid(get(cursor, "uid"));
			item.setUsername(get(cursor, "name"));
			item.setPassword(get(cursor, "password"));
			item.setStatus(get(cursor, "status"));
			item.setAuth(get(cursor, "auth"));
			item.setTtauth(get(cursor, "ttauth"));
			item.setHouseauth(get(cursor, "houseauth"));
			item.setAvatar(get(cursor, "avatar"));
			item.setSightml(get(cursor, "sightml"));
			item.setGender(get(cursor, "gender"));
			item.setAffectivestatus(get(cursor, "affectivestatus"));
			item.setBirth(get(cursor, "birth"));
			item.setIsperfect(get(cursor, "isperfect"));
			item.setCredits(get(cursor, "credits"));
			item.setGrouptitle(get(cursor, "grouptitle"));
			item.setMobile(get(cursor, "mobile"));
			item.setTag(get(cursor, "tag"));
			item.setIswechat(get(cursor, "iswechat"));
			item.setPassword_status(get(cursor, "password_status"));
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/**
	 * A NULL column becomes an empty string, so a row with NULL mobile gives a UserItem whose
	 * mobile is "".
	 */
	private String get(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
}
