/*
 * Keeps saved user names and passwords in one SQLite table in the app's private storage, behind a
 * single process-wide instance. The constructor opens or creates the database and the table. If
 * that throws, mOpen stays false, and every method then does nothing and returns an empty list or
 * false. All data methods are synchronized on the instance, and UpdateUser can call DeleteAccount
 * under the same lock because Java monitors are reentrant.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.entity.User;

import java.util.ArrayList;

/**
 * User管理者: 应用私有目录里的账号库, 与外部存储的 UserLocalDbManger 同表同方法
 */
public class UserDataDbManger {
	private static UserDataDbManger mInstance = null;
	private SQLiteDatabase mDb = null;
	private boolean mOpen = false;

	private UserDataDbManger(Context ctx) {
		try {
			mDb = ctx.openOrCreateDatabase("lanmera_sdk.db", Context.MODE_PRIVATE, null);
			mDb.execSQL("create table if not exists biu_user_table ( _id integer primary key autoincrement , "
					+ User.UserNameKey + " varchar(100)," + User.UserPwdKey + " varchar(100));");
			mOpen = mDb.isOpen();
		} catch (Exception e) {
			BiuLog.e("open data db error " + e.getMessage(), e);
		}
	}

	/**
	 * Only the first call's context is used; once the instance exists, later contexts are ignored.
	 */
	public static UserDataDbManger GetInstance(Context cxt) {
		if (mInstance == null) {
			mInstance = new UserDataDbManger(cxt);
		}
		return mInstance;
	}

	// 获取所有User
	public synchronized ArrayList<User> GetUsers() {
		ArrayList<User> list = new ArrayList<User>();
		if (mOpen) {
			Cursor c = mDb.query("biu_user_table", null, null, null, null, null, null);
			while (c.moveToNext()) {
				User user = User.BuildUserFromCursor(c);
				// Rows that BuildUserFromCursor turns into null are skipped.
				if (user != null) {
					list.add(user);
				}
			}
			c.close();
		}
		return list;
	}

	// 更新账号：先删除再添加，添加失败时删除随之回滚
	public synchronized boolean UpdateUser(String userName, String password) {
		if (!mOpen || userName == null || userName.equals("")) {
			return false;
		}
		// Delete and insert share one transaction. When the insert fails it returns -1, so added
		// is false, setTransactionSuccessful is skipped, and endTransaction rolls the delete back,
		// leaving the old row in place.
		mDb.beginTransaction();
		try {
			DeleteAccount(userName);
			boolean added = mDb.insert("biu_user_table", null, User.ToUserConten(userName, password)) > 0;
			if (added) {
				mDb.setTransactionSuccessful();
			}
			return added;
		} finally {
			mDb.endTransaction();
		}
	}

	// 删除账号
	public synchronized boolean DeleteAccount(String userName) {
		if (!mOpen || userName == null || userName.equals("")) {
			return false;
		}
		// Removes every row with that name, so duplicates are all cleared; returns true when at
		// least one row was removed.
		return mDb.delete("biu_user_table", User.UserNameKey + "=?", new String[] { userName }) > 0;
	}

	// 同步账号
	public synchronized void SyncUsers(ArrayList<User> users) {
		if (users == null) {
			return;
		}
		// Each user is written in its own transaction and the results are ignored, so one failure
		// does not stop the rest.
		for (int i = 0; i < users.size(); i++) {
			UpdateUser(users.get(i).mUserName, users.get(i).mPassword);
		}
	}
}
