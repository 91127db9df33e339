/*
 * Fronts two account stores, the external-storage UserLocalDbManger and UserDataDbManger, and
 * keeps them in step. At construction it decides whether external storage may be used, then copies
 * the larger store's accounts into the other. Reads prefer UserDataDbManger and fall back to the
 * external store only when it is empty. Updates and deletes go to both stores, skipping the
 * external one when storage permission is missing.
 */
package com.lanmera.hlsdk.manger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.util.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * User管理者
 * 
 */
public class UserManger {
	private static UserManger mInstance = null;
	private Context mContext = null;
	
	/**
	 * False when the runtime storage permissions are missing; every external-store call is skipped
	 * then.
	 */
	boolean mCanUseExternal = true;
	
	@SuppressLint("WrongConstant")
	private UserManger(Context ctx) {
		mContext = ctx;

		mCanUseExternal = true;
		// The check applies only when both the target SDK and the device are at API 23 or above;
		// below that, Android grants these permissions at install.
		if (mContext.getApplicationInfo().targetSdkVersion >= 23&&Build.VERSION.SDK_INT>=23) {
			if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				mCanUseExternal = false;
			}
		}
		if(mCanUseExternal)
		{
			// 外部与内部数据库账号同步
			ArrayList<User> localUsers = UserLocalDbManger.GetInstance(mContext).GetUsers();
			ArrayList<User> dataUsers = UserDataDbManger.GetInstance(mContext).GetUsers();
			// The store with more accounts wins and is upserted into the other; a tie copies
			// external into data. For example, 3 data accounts against 2 external ones pushes all
			// three into the external store. Nothing is deleted on either side.
			if (dataUsers.size()>localUsers.size()) {
				UserLocalDbManger.GetInstance(mContext).SyncUsers(dataUsers);
			}else {
				UserDataDbManger.GetInstance(mContext).SyncUsers(localUsers);
			}
		}
		else {
			// Still calls GetInstance, so the data store singleton is created here and bound to
			// this Context.
			UserDataDbManger.GetInstance(mContext);	
		}
	}

	public static UserManger GetInstance(Context cxt) {
		if (mInstance == null) {
			mInstance = new UserManger(cxt);
		}
		return mInstance;
	}

	// 获取所有User
	public synchronized ArrayList<User> GetUsers() {
		ArrayList<User> datausers = UserDataDbManger.GetInstance(mContext).GetUsers();
		if (datausers.size()==0)
		{
			if(mCanUseExternal)
				datausers = UserLocalDbManger.GetInstance(mContext).GetUsers();
		}
		return datausers;
	}

	// 更新账号
	public synchronized void UpdateUser(String userName, String password) {
		// The results of both writes are discarded, so callers get no success signal.
		if(mCanUseExternal)
			UserLocalDbManger.GetInstance(mContext).UpdateUser(userName, password);
		UserDataDbManger.GetInstance(mContext).UpdateUser(userName, password);
	}


	// 删除账号
	public synchronized void DeleteAccount(String userName) {
		if(mCanUseExternal)
			UserLocalDbManger.GetInstance(mContext).DeleteAccount(userName);
		UserDataDbManger.GetInstance(mContext).DeleteAccount(userName);
	}
	
	// 读取旧版数据库中的账号
	private ArrayList<User> GetOldUsers() {
		// Reads accounts from the database at hl98gamesdk/db/jygame_sdk.db, newest last_login_time
		// first. game_id and last_login_time are read but not kept. Errors are logged, and the
		// rows read so far are returned.
		ArrayList<User> list = new ArrayList<User>();
		if (Utils.IsSdCardVaild()) {
			File dbFile = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ File.separator
					+ "hl98gamesdk/db/jygame_sdk.db");
			if (dbFile.exists()) {
				try {
					SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
							dbFile.getPath(), null);
					if (db.isOpen()) {
						Cursor cursor = db.query("jyid_game", null, null, null,
								null, null, "last_login_time DESC");
						while (cursor.moveToNext()) {
							String account = cursor.getString(cursor
									.getColumnIndex("account"));
							cursor.getInt(cursor
									.getColumnIndex("game_id"));
							String password = cursor.getString(cursor
									.getColumnIndex("game_pwd"));
							cursor.getString(cursor
									.getColumnIndex("last_login_time"));
							list.add(new User(account,password));
						}
						cursor.close();
					}
				} catch (Exception e) {
					BiuLog.e("sync user error "+e.getMessage(), e);
				}
			}
		}
		return list;
	}

}
