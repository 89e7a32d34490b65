/*
 * Stores saved login accounts in the User_info SQLite table through a DatabaseHelper, one row per
 * account. The constructor picks the database file by AppConstants.isZfMode. saveUser replaces a
 * row by account and passes the password through PasswordCodec.encode, and both readers decode it
 * back and sort rows newest login first. closeDatabase ends this object's use, since it nulls the
 * helper.
 */
package com.lanteza.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.util.PasswordCodec;

import java.util.ArrayList;
import java.util.Collections;

public class UserInfoDao {
	private DatabaseHelper dbHelper;
	
	public UserInfoDao(Context context) {
		// Sets the static DatabaseHelper.dbName as well as this helper's name, so that shared
		// field holds the mode of the most recently built DAO. Only the non-ZF branch wraps the
		// context in DbContextWrapper.
		if (AppConstants.isZfMode) {
			DatabaseHelper.dbName = "lanteza_SY_ZF.db";
            dbHelper = new DatabaseHelper(context, DatabaseHelper.dbName);
        } else {
            DatabaseHelper.dbName = "lanteza_SY.db";
            dbHelper = new DatabaseHelper(new DbContextWrapper(context), DatabaseHelper.dbName);
        }
	}
	
	/**
	 * 获取存在用户
	 */
	public ArrayList<UserInfo> getAllUsers() {
		SQLiteDatabase readdb = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> listUser = new ArrayList<UserInfo>();
		Cursor cursor = readdb.query("User_info", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			UserInfo user = new UserInfo();
			user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
			user.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			user.setUserName(cursor.getString(cursor.getColumnIndex("username")));
			user.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex("password"))));
			user.setImg(cursor.getString(cursor.getColumnIndex("img")));
			user.setTele(cursor.getString(cursor.getColumnIndex("tele")));
			user.setToken(cursor.getString(cursor.getColumnIndex("token")));
			user.setLastLoginTime(cursor.getString(cursor.getColumnIndex("last_login_time")));
			listUser.add(user);
		}
		cursor.close();
		// Sorting is skipped for zero or one row; the returned list is never null and is empty
		// when the table is empty.
		if (listUser.size() > 1) {
			Collections.sort(listUser, new LastLoginTimeComparator(this));
		}
		return listUser;
	}
	
	public UserInfo getFirstUser() {
		UserInfo user = null;
		SQLiteDatabase readdb = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> listUser = new ArrayList<UserInfo>();
		Cursor cursor = readdb.query("User_info", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			UserInfo tmpUser = new UserInfo();
			tmpUser.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			tmpUser.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
			tmpUser.setUserName(cursor.getString(cursor.getColumnIndex("username")));
			tmpUser.setPassword(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex("password"))));
			tmpUser.setImg(cursor.getString(cursor.getColumnIndex("img")));
			tmpUser.setTele(cursor.getString(cursor.getColumnIndex("tele")));
			tmpUser.setToken(cursor.getString(cursor.getColumnIndex("token")));
			tmpUser.setLastLoginTime(cursor.getString(cursor.getColumnIndex("last_login_time")));
			listUser.add(tmpUser);
		}
		cursor.close();
		if (listUser.size() > 1) {
			Collections.sort(listUser, new LastLoginTimeSortComparator(this));
		}
		// Returns a clone of the first sorted row, or, if cloning fails, a new UserInfo built from
		// it with true. An empty table yields a blank UserInfo rather than null.
		if (listUser.size() > 0) {
			try {
				user = (UserInfo) listUser.get(0).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				user = new UserInfo(listUser.get(0), true);
			}
		} else {
			user = new UserInfo();
		}
		return user;
	}
	
	/**
	 * Fetches both handles, closes whichever are open, and then closes and drops the helper. Any
	 * later call on this DAO meets the null helper, so this must be the last call.
	 */
	public void closeDatabase() {
		SQLiteDatabase readdb = dbHelper.getReadableDatabase();
		SQLiteDatabase writedb = dbHelper.getWritableDatabase();
        if (readdb.isOpen()) {
            readdb.close();
        }
        if (writedb.isOpen()) {
            writedb.close();
        }
        dbHelper.close();
        dbHelper = null;
    }

	/**
	 * 将用户存至数据库
	 */
	public void saveUser(UserInfo user) {
		// Skipped for a null user or an empty account. Delete followed by insert acts as a replace
		// keyed on account, so saving the same account twice leaves one row with the newer values.
		if (user != null && !TextUtils.isEmpty(user.getAccount())) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			db.delete("User_info", "account=?", new String[] {user.getAccount()});
			values.put("account", user.getAccount());
			values.put("userid",user.getUserId());
			values.put("username", user.getUserName());
			values.put("password", PasswordCodec.encode(user.getPassword()));
			values.put("img", user.getImg());
			values.put("tele", user.getTele());
			values.put("token", user.getToken());
			values.put("last_login_time", user.getLastLoginTime());
			db.insert("User_info", null, values);
            values.clear();
		}
	}
	
	/**
	 * Removes every row whose account equals the argument; no match leaves the table unchanged.
	 */
	public void deleteUser(String account) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("User_info", "account=?", new String[] {account});
	}
}
