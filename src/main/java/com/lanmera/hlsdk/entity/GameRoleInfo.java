/*
 * Holds one game role's profile as public fields with defaults: id, name, level, power, server,
 * VIP level, family, coin count and a data-type flag. It can be built empty, copied from another
 * instance, or filled from seven core values, and then adjusted through the setters. Since it is
 * Serializable, the whole object can be passed as one value.
 */
package com.lanmera.hlsdk.entity;

import java.io.Serializable;

public class GameRoleInfo implements Serializable {
	public String mRoleId = "";
	public String mRoleName = "";
	public int mRoleLevel = 1;
	public long mRolePower = 5;
	public int mServerId = 1;
	public String mServerName = "";
	public int mVipLevel = 0;
	public String mFamilyName = "";
	/**
	 * The coin count is kept as a String, so callers pass it as text; the default is "0".
	 */
	public String mCoinNum = "0";
	public int mDataType = 0;
	
	public GameRoleInfo() {

	}

	/**
	 * Copies every field one by one. The Strings are shared with the source, which is harmless
	 * because Strings are immutable. A new field must also be added here, or copies will keep that
	 * field's default.
	 */
	public GameRoleInfo(GameRoleInfo info) {
		mRoleId = info.mRoleId;
		mRoleName = info.mRoleName;
		mRoleLevel = info.mRoleLevel;
		mRolePower = info.mRolePower;
		mServerId = info.mServerId;
		mServerName = info.mServerName;
		mVipLevel = info.mVipLevel;
		mFamilyName = info.mFamilyName;
		mCoinNum = info.mCoinNum;
		mDataType = info.mDataType;
	}

	/**
	 * Sets seven fields only; mVipLevel, mFamilyName and mCoinNum keep their defaults 0, "" and
	 * "0" until their setters are called.
	 */
	public GameRoleInfo(String roleid, String rolename, int rolelevel,
			long powerValue, int serverid, String servername,int datatype) {
		this.mRoleId = roleid;
		this.mRoleName = rolename;
		this.mRoleLevel = rolelevel;
		this.mRolePower = powerValue;
		this.mServerId = serverid;
		this.mServerName = servername;
		this.mDataType = datatype;
	}

	public void setRoleID(String roleId) {
		this.mRoleId = roleId;
	}

	public void setRoleName(String rolename) {
		this.mRoleName = rolename;
	}

	public void setRoleLevel(int roleLevel) {
		this.mRoleLevel = roleLevel;
	}
	
	public void setVipLevel(int level)
	{
		mVipLevel = level;
	}
	
	public void setFamilyName(String familyName)
	{
		mFamilyName = familyName;
	}
	
	public void setServerID(int id)
	{
		mServerId = id;
	}
	
	public void setServerName(String name)
	{
		mServerName = name;
	}
	
	public void setCoinNum(String num)
	{
		mCoinNum = num;
	}

	public void setDataType(int i)
	{
		mDataType = i;
	}
}
