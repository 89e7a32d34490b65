package com.lanteza.game.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the saved login accounts (table User_info, see UserInfoDao).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	/** File name of the database last opened by UserInfoDao. */
	public static String dbName;

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS User_info (userid TEXT, account TEXT, username TEXT, password TEXT,"
				+ " img TEXT, tele TEXT, token TEXT, last_login_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
