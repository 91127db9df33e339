/*
 * Holds the account id, user name and token handed to a login listener; the constructor takes them
 * in that order.
 */
package com.lanmera.hlsdk.entity;

/**
 * 登录成功后交给游戏的用户信息
 */
public class LoginInfo {
	public String mAccountId = "";
	public String mUserName = "";
	public String mToken = "";

	public LoginInfo(String accountId, String userName, String token) {
		mAccountId = accountId;
		mUserName = userName;
		mToken = token;
	}
}
