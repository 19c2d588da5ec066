/*
 * Stores pushed system messages and downloaded-game records in two SQLite tables in the
 * application's shared database. The constructor creates both tables when they are missing, so an
 * instance must exist before any query, and every call fetches the writable database again through
 * getDB. Message reads go through sytemMsg_Query and download reads through down_Query; each maps
 * rows into beans and uses get to turn null text into an empty string.
 */
package com.brivotra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息表 systemmsg (在 AppApplication 的数据库里, 第一次用时建表): 收到的推送消息, 新的在前;
 * 下载表 download: 下载的游戏
 */
public class DBService {
	private static final String TABLE_SYSTEMMSG = "systemmsg";
	/** 下载的游戏: 包名, 名称, 图标, 总大小, 已下载的大小, 速度 */
	private static final String TABLE_DOWNLOAD = "download";

	public DBService(Context context) {
		// time defaults to the insert time in Unix seconds, stored as text; click defaults to '0',
		// the unread value that sytemMsg_GetWeiDuMsg filters on.
		getDB().execSQL("create table if not exists " + TABLE_SYSTEMMSG
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT DEFAULT '0' , description TEXT , "
				+ "click TEXT DEFAULT '0' , time TEXT DEFAULT (strftime('%s','now')) , customContentString TEXT , test1 TEXT)");
		// packagename is the primary key, so there is one row per package; allsize and nowsieze
		// are read back as longs.
		getDB().execSQL("create table if not exists " + TABLE_DOWNLOAD + "(packagename TEXT PRIMARY KEY , name TEXT , icon TEXT , "
				+ "allsize INTEGER DEFAULT 0 , nowsieze INTEGER DEFAULT 0 , downloadSpeed TEXT)");
	}

	private SQLiteDatabase getDB() {
		return AppApplication.getSQLHelper().getWritableDatabase();
	}

	/** 所有消息 */
	public ArrayList<SystemMsgBean> sytemMsg_GetAll() {
		return sytemMsg_Query(null);
	}

	/** 未读的消息 */
	public ArrayList<SystemMsgBean> sytemMsg_GetWeiDuMsg() {
		// Matches only rows whose click text is exactly '0'.
		return sytemMsg_Query("click='0'");
	}

	/** 按 id 改一条消息 (已读) */
	public void sytemMsg_Udpate(SystemMsgBean bean) {
		ContentValues values = new ContentValues();
		values.put("type", bean.getType());
		values.put("description", bean.getDescription());
		values.put("click", bean.getClick());
		values.put("time", bean.getTime());
		values.put("customContentString", bean.getCustomContentString());
		values.put("test1", bean.getTest1());
		// All six columns are overwritten from the bean, so a null bean field writes NULL; the row
		// is matched by _id alone.
		getDB().update(TABLE_SYSTEMMSG, values, "_id=?", new String[] { String.valueOf(bean.getId()) });
	}

	/** 清空消息, 成功时返回 true */
	public boolean sytemMsg_delAll() {
		try {
			// A null where clause removes every row; an exception returns false instead of
			// propagating.
			getDB().delete(TABLE_SYSTEMMSG, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private ArrayList<SystemMsgBean> sytemMsg_Query(String where) {
		ArrayList<SystemMsgBean> list = new ArrayList<SystemMsgBean>();
		// _id descending puts the most recently inserted message first.
		Cursor cursor = getDB().query(TABLE_SYSTEMMSG, null, where, null, null, null, "_id desc");
		while (cursor.moveToNext()) {
			SystemMsgBean bean = new SystemMsgBean();
			bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			bean.setType(get(cursor, "type"));
			bean.setDescription(get(cursor, "description"));
			bean.setClick(get(cursor, "click"));
			bean.setTime(get(cursor, "time"));
			bean.setCustomContentString(get(cursor, "customContentString"));
			bean.setTest1(get(cursor, "test1"));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	/** 这个包名的下载记录, 没有时为 null */
	public DownBean down_Query_Bean(String packagename) {
		List<DownBean> list = down_Query("packagename=?", new String[] { packagename });
		// packagename is the primary key, so at most one row can match.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 所有下载记录 */
	public List<DownBean> down_QueryAll() {
		return down_Query(null, null);
	}

	private List<DownBean> down_Query(String where, String[] args) {
		List<DownBean> list = new ArrayList<DownBean>();
		Cursor cursor = getDB().query(TABLE_DOWNLOAD, null, where, args, null, null, null);
		while (cursor.moveToNext()) {
			DownBean bean = new DownBean();
			bean.setPackagename(get(cursor, "packagename"));
			bean.setName(get(cursor, "name"));
			bean.setIcon(get(cursor, "icon"));
			bean.setAllsize(cursor.getLong(cursor.getColumnIndex("allsize")));
			bean.setNowsieze(cursor.getLong(cursor.getColumnIndex("nowsieze")));
			bean.setDownloadSpeed(get(cursor, "downloadSpeed"));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	private String get(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
}
