/*
 * Saves and lists contacts in the per-user contacts table. insertContacts writes each contact as a
 * row keyed by contactid. getContacts reads back only the rows whose isfrend is the text 1, sorted
 * by nickname, and turns null columns into empty strings.
 */
package com.brivotra.near.chatting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 联系人表: 看过的人 (个人主页) 存在这里, 同一个人再存时替换
 */
public class ContactSqlManager extends AbstractSQLManager {

	public static void insertContacts(ArrayList<ECContacts> contacts) {
		// One database handle serves the whole batch, and each row is written separately, outside
		// any transaction.
		SQLiteDatabase db = getDB();
		for (ECContacts contact : contacts) {
			ContentValues values = new ContentValues();
			values.put("contactid", contact.contactid);
			values.put("nickname", contact.nickname);
			values.put("remark", contact.remark);
			values.put("affectivestatus", contact.affectivestatus);
			values.put("sightml", contact.sightml);
			values.put("age", contact.age);
			values.put("gender", contact.gender);
			values.put("isfrend", contact.isfrend);
			// CONFLICT_REPLACE removes any existing row with the same contactid and inserts the
			// new one, so every column, including isfrend, takes the new values.
			db.insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 通讯录: isfrend 为 1 的联系人, 按名字排 */
	public static ArrayList<ECContacts> getContacts() {
		ArrayList<ECContacts> list = new ArrayList<ECContacts>();
		Cursor cursor = getDB().query(TABLE_CONTACTS, null, "isfrend='1'", null, null, null, "nickname");
		while (cursor.moveToNext()) {
			ECContacts contact = new ECContacts();
			contact.contactid = get(cursor, "contactid");
			contact.nickname = get(cursor, "nickname");
			contact.remark = get(cursor, "remark");
			contact.affectivestatus = get(cursor, "affectivestatus");
			contact.sightml = get(cursor, "sightml");
			contact.age = get(cursor, "age");
			contact.gender = get(cursor, "gender");
			contact.isfrend = get(cursor, "isfrend");
			list.add(contact);
		}
		cursor.close();
		return list;
	}
}
