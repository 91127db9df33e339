/*
 * Keeps saved accounts in a SQLite database on external storage, in table biu_user_table with an
 * autoincrement id, a user name and an encoded password. The singleton opens the file once. Every
 * query checks mOpen first, so when storage is unavailable or the file cannot be created, methods
 * return empty lists or false. UpdateUser is the upsert used by SyncUsers and UserManger, and it
 * is built on HaveAccount, DeleteAccount and AddUser.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * User管理者
 * 
 */
public class UserLocalDbManger {
	private static UserLocalDbManger mInstance = null;
	private Context mContext;
	private SQLiteDatabase mDb = null;
	/**
	 * Set only when the database opened successfully; it gates every read and write.
	 */
	private boolean mOpen = false;

	private UserLocalDbManger(Context ctx) {
		mContext = ctx;
		// Without valid external storage, nothing is opened and mOpen stays false.
		if (Utils.IsSdCardVaild()) {
			File dbFile = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ File.separator
					+ "lanmera/db/lanmera_sdk.db");
			if (!dbFile.exists()) {
				File dir = dbFile.getParentFile();
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
						return;
					}
				}
				try {
					// If creation throws, the error is logged and the exists check below decides
					// whether to open the file.
					if (!dbFile.createNewFile()) {
						return;
					}
				} catch (IOException e) {
					BiuLog.i("db createnewfile error:" + e.getMessage(), e);
				}
			}
			if (dbFile.exists()) {
				mDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(),
						null);
				mDb.execSQL("create table if not exists biu_user_table"
						+ " ( " + "_id" + " integer primary key autoincrement , " + User.UserNameKey
						+ " varchar(100),"
						+ User.UserPwdKey + " varchar(100)"
						+ ");");
				mOpen = mDb.isOpen();
			}
		}
	}

	/**
	 * The Context from the first call is kept; later arguments are ignored.
	 */
	public static UserLocalDbManger GetInstance(Context cxt) {
		if (mInstance == null) {
			mInstance = new UserLocalDbManger(cxt);
		}
		return mInstance;
	}

	// 获取所有User
	public synchronized ArrayList<User> GetUsers() {
		ArrayList<User> list = new ArrayList<User>();
		if (mOpen) {
			Cursor c = mDb.query("biu_user_table", null, null, null, null, null,
					null);
			// Rows with an empty user name come back as null and are skipped.
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					User user = User.BuildUserFromCursor(c);
					if (user != null) {
						list.add(user);
					}
					c.moveToNext();
				}
			}
			c.close();
		}
		return list;
	}

	// 添加账号密码
	private synchronized boolean AddUser(String userName, String password) {
		if (userName == null || userName.equals("")) {
			return false;
		}
		boolean issucc = false;
		if (mOpen) {
			try {
				// insert returns the new row id or -1, so any positive id counts as success.
				if (mDb.insert("biu_user_table", null,
						User.ToUserConten(userName, password)) > 0) {
					issucc = true;
				}
			} catch (Exception e) {
				BiuLog.e("user manegr add user error" + e.getMessage(), e);
			}

		}
		return issucc;
	}

	// 更新账号：先删除再添加，失败时改为直接更新（删除随之回滚）
	public synchronized boolean UpdateUser(String userName, String password) {
		boolean isUpdateSucc = false;
		if (mOpen) {

			// HaveAccount does not check mOpen itself and relies on this guard.
			if (HaveAccount(userName)) {
				mDb.beginTransaction();
				// Deletes and then inserts inside one transaction. If either step fails, ending
				// without setTransactionSuccessful rolls back the delete, and the row is updated
				// in place instead. Because the delete removes every row with this name,
				// duplicates collapse into one: two rows for "a" become a single row with the new
				// password.
				if (!DeleteAccount(userName) || !AddUser(userName, password)) {
					mDb.endTransaction();
					try {
						if (mDb.update("biu_user_table",
								User.ToUserConten(userName, password),
								User.UserNameKey + "=?",
								new String[] { userName }) > 0) {
							isUpdateSucc = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mDb.setTransactionSuccessful();
					mDb.endTransaction();
					isUpdateSucc = true;
				}

			} else {
				// A new name is inserted; an empty name returns false.
				isUpdateSucc = AddUser(userName, password);
			}

		}
		return isUpdateSucc;
	}

	// 是否包含帐号
	private synchronized boolean HaveAccount(String userName) {
		boolean ishave = false;
		if (userName == null || userName.equals("")) {
			return false;
		}
		Cursor c = mDb.query("biu_user_table", null, User.UserNameKey + "=?",
				new String[] { userName }, null, null, null);
		if (c.getCount() >= 1) {
			ishave = true;
		}
		c.close();
		return ishave;
	}

	// 删除账号
	public synchronized boolean DeleteAccount(String userName) {
		if (userName == null || userName.equals("")) {
			return false;
		}
		if (!mOpen) {
			return false;
		}
		if (mDb.delete("biu_user_table", User.UserNameKey + "=?",
				new String[] { userName }) > 0) {
			return true;
		}
		return false;
	}

	// 删除全部账号
	public synchronized boolean DeleteAllAccount() {
		if (!mOpen) {
			return false;
		}
		// Returns false both when the database is closed and when the table was already empty,
		// since deleting zero rows counts as failure.
		if (mDb.delete("biu_user_table", null, null) > 0) {
			return true;
		}
		return false;
	}

	// 同步账号
	public synchronized void SyncUsers(ArrayList<User> users) {
		// Only adds or updates; accounts missing from the list stay in the table.
		if (users == null || users.isEmpty()) {
			return;
		}
		if (mOpen) {
			for (int i = 0; i < users.size(); i++) {
				UpdateUser(users.get(i).mUserName, users.get(i).mPassword);
			}
		}
	}

}
