/*
 * Callback for the two buttons of the auto-login waiting box.
 */
package com.lanmera.hlsdk.inf;

/**
 * 自动登录等待框的按钮回调
 */
public interface WaitLoginCall {
	public void OnclickUser();// 点击自动登录框中的用户

	public void OnclickChange();// 点击切换账号
}
