/*
 * Receives the results of init, login, logout, pay and extension calls. Each operation has a
 * success callback and a failure callback that carries two integer codes and a message; the
 * extension result instead carries one status code and a JSON string.
 */
package com.lanmera.hlsdk.listener;

import com.lanmera.hlsdk.entity.LoginInfo;

/**
 * SDK 各项操作结果的回调。
 */
public interface SDKListener {

	/**
	 * 登录回调。
	 */
	void onLoginSuccess(LoginInfo info);

	void onLoginFailed(int statusCode, int sdkCode, String msg);

	/**
	 * 登出回调
	 */
	void onLogoutSuccess();

	void onLogoutFailed(int statusCode, int sdkCode, String msg);

	/**
	 * 支付回调。
	 */
	void onPaySuccess();

	void onPayFailed(int statusCode, int sdkCode, String msg);

	/**
	 * 初始化回调
	 */
	void onInitSuccess();

	void onInitFailed(int statusCode, int sdkCode, String msg);
	
	/**
	 * 扩展功能的回调函数
	 */
	void onExtendResult(int statusCode, String jsonNode);
}
