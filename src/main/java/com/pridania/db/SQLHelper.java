/*
 * Creates and migrates the local SQLite database through SQLiteOpenHelper. onCreate makes the
 * channel, account, app and ring tables with create if not exists, and onUpgrade rebuilds the
 * account table before calling onCreate. The account schema is a field shared by both methods, so
 * a rebuilt table gets the current column list.
 */
package com.pridania.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	/**
	 * Raising this number makes SQLiteOpenHelper pass the stored older version to onUpgrade, which
	 * has rebuild steps for old versions 1 and 2.
	 */
	public static final int VERSION = 3;
	public  static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_ACCOUNT = "account";
	public static final String TABLE_APP = "appManager";
	public static final String TABLE_RING = "ringManager";
	
	/**
	 * Its last column, password_status, is the one the version 2 upgrade fills with '0'.
	 */
	private String sqlAccount = "create table if not exists account(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"uid TEXT , name TEXT , password TEXT , status INTEGER , auth TEXT , ttauth TEXT , houseauth TEXT , avatar TEXT , usergroup TEXT , phone TEXT , email TEXT , " +
			"yuzhi1 TEXT , yuzhi2 TEXT , yuzhi3 TEXT , yuzhi4 TEXT , yuzhi5 TEXT , yuzhi6 TEXT , yuzhi7 TEXT," +
			"sightml  TEXT ," +
			"gender  TEXT ," +
			"affectivestatus  TEXT ," +
			"birth  TEXT ," +
			"isperfect  TEXT ," +
			"credits  TEXT ," +
			"grouptitle  TEXT ," +
			"mobile  TEXT ," +
			"tag  TEXT ," +
			"iswechat  TEXT ," +
			"password_status TEXT )";
	
	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String sqlchannel = "create table if not exists channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id INTEGER , name TEXT , orderId INTEGER , selected SELECTED)";
		
		db.execSQL(sqlchannel);
		db.execSQL(sqlAccount);
		
		String sqlApp = "create table if not exists appManager(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"pid TEXT , name TEXT , icon TEXT , size TEXT , price TEXT , price_format TEXT , url TEXT , version TEXT , package_name TEXT , is_install INTEGER , unique(package_name))";
		db.execSQL(sqlApp);
		
		String sqlRing = "create table if not exists ringManager(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"ringID TEXT , duration TEXT , title TEXT , file_type TEXT , url TEXT)";
		db.execSQL(sqlRing);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rebuild the account table and copy the old rows, padding the newly added columns
		switch(oldVersion){
			// The table is renamed first because the create statement says if not exists and would
			// do nothing while account still exists; each old row is then copied with two empty
			// strings appended after its columns.
			case 1:
				String testTable = "mytempdd";
				String CREATE_TEMP_Table = "alter table account rename to "+testTable;
				String insert_sql = "INSERT INTO account SELECT *,'','' FROM "+ testTable;
				String drop_sql = "DROP TABLE " + testTable;
				db.execSQL(CREATE_TEMP_Table);  
				db.execSQL(sqlAccount);
				db.execSQL(insert_sql);
				db.execSQL(drop_sql);
				
				break;
			// The appended '0' lands by position in password_status, the last column of the new
			// schema.
			case 2:
				String mTestTable = "mTestTable";
				String mCREATE_TEMP_Table = "alter table account rename to "+ mTestTable;
				String mInsert_sql = "INSERT INTO account SELECT *,'0' FROM "+ mTestTable;
				String mDrop_sql = "DROP TABLE " + mTestTable;
				db.execSQL(mCREATE_TEMP_Table);
				db.execSQL(sqlAccount);
				db.execSQL(mInsert_sql);
				db.execSQL(mDrop_sql);
				break;
			
		}
		
		// Runs after any old version, and the if not exists clauses leave existing tables alone
		// and add only missing ones.
		onCreate(db);
	}
}
