/*
 * Looks up one group row by id in the groups table. getECGroup builds a group object holding the
 * id and the notify flag, and isGroupNotify relies on it. getJoinState reads only the join column.
 */
package com.brivotra.near.chatting;

import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 群组表: 群 id, 是否提醒群消息 (isnotice), 我是否在群里 (isjoin)
 */
public class GroupSqlManager extends AbstractSQLManager {

	/** 群消息是否提醒 */
	public static boolean isGroupNotify(String groupId) {
		ECGroup group = getECGroup(groupId);
		// A group with no local row counts as not notifying.
		return group != null && group.isNotice();
	}

	/** 群, 本地没有时为 null */
	public static ECGroup getECGroup(String groupId) {
		Cursor cursor = getDB().query(TABLE_GROUPS, null, "groupid=?", new String[] { groupId }, null, null, null);
		ECGroup group = null;
		if (cursor.moveToFirst()) {
			group = new ECGroup();
			group.setGroupId(get(cursor, "groupid"));
			group.setIsNotice(cursor.getInt(cursor.getColumnIndex("isnotice")) == 1);
		}
		cursor.close();
		return group;
	}

	/** 我是否在群里 */
	public static boolean getJoinState(String groupId) {
		Cursor cursor = getDB().query(TABLE_GROUPS, new String[] { "isjoin" }, "groupid=?", new String[] { groupId },
				null, null, null);
		boolean join = false;
		if (cursor.moveToFirst()) {
			// Only the stored value 1 means joined; a missing row or any other value gives false.
			join = cursor.getInt(0) == 1;
		}
		cursor.close();
		return join;
	}
}
