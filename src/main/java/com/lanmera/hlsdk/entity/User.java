/*
 * Represents a stored account, a name and a password, and converts it to and from rows of the
 * local user table, whose column names are the two key constants.
 */
package com.lanmera.hlsdk.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanmera.hlsdk.util.Utils;

public class User {
	public static final String UserNameKey = "username";
	public static final String UserPwdKey = "userpwd";

	public User(String userName, String password) {
		this.mUserName = userName;
		this.mPassword = password;
	}

	public String mUserName;

	public String mPassword;

	// 根据数据库游标构造
	public static User BuildUserFromCursor(Cursor c) {
		// Reads the row the cursor already points at without moving it. It returns null for a null
		// or exhausted cursor or for an empty user name, so callers must skip nulls.
		if (c != null && !c.isAfterLast()) {
			String userName = c.getString(c.getColumnIndex(UserNameKey));
			String password = Utils.DecryptBase64(c.getString(c
					.getColumnIndex(UserPwdKey)));
			if (userName != null && !userName.equals("")) {
				return new User(userName, password);
			}
		}
		return null;
	}

	public static ContentValues ToUserConten(String userName, String password) {
		ContentValues cValues = new ContentValues();
		cValues.put(UserNameKey, userName);
		// Passwords are stored through Utils.EncryptBase64 and read back through
		// Utils.DecryptBase64; the two must stay paired, or saved passwords cannot be read back.
		cValues.put(UserPwdKey, Utils.EncryptBase64(password));
		return cValues;
	}
}
