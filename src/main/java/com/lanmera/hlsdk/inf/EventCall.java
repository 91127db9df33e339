/*
 * Login and pay screens report through this interface: login and register both carry a LoginInfo,
 * and pay success and close both carry the PayParams.
 */
package com.lanmera.hlsdk.inf;

import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.PayParams;

/**
 * 登录、支付界面回调到 BiuSDK
 */
public interface EventCall {
	public void OnLoginSuccess(LoginInfo loginInfo);// 登录成功

	public void OnReigsterSuccess(LoginInfo loginInfo);// 注册成功

	public void OnPaySuccess(PayParams payparams);// 支付成功

	public void OnPayClose(PayParams params);// 支付界面关闭
}
