/*
 * Holds process-wide static state shared by the SDK: the app id and key set by InitBaseParamss,
 * the signed-in user's fields, server switches and customer-service details. ToGetBaseUserInfo
 * fills the mobile, binding and real-name fields from a server reply. ReClearUserInfo resets only
 * the user fields to their declared defaults, leaving init parameters, switches and customer data
 * untouched.
 */
package com.lanmera.hlsdk.comm;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.request.RequestAction;

import java.util.Map;

/**
 * SDK 运行时的公共数据: 初始化参数, 当前用户, 服务端开关
 */
public class SdkComm {
	// 初始化参数
	public static String AppId = "";
	public static String AppKey = "";
	public static String Current_Oaid = "";
	public static boolean IsEmulator = false;
	public static int Current_TopBar = 0;
	public static int Current_BottomBar = 0;

	// 当前用户
	public static String Current_AccoutId = "";
	public static String Current_UserName = "";
	public static String Current_PassWord = "";
	public static String Current_Mobile = "";
	public static int Current_BindStatus = 1;// 0 已绑定手机
	public static boolean Current_AlreadyReal = false;
	public static String Current_PeopleName = "";
	public static String Current_IdCard = "";
	public static boolean Current_ShowReal = false;// 实名框正在显示

	// 服务端开关
	public static boolean CurrentOpenBan = false;
	public static boolean CurrentOpen_Gift = false;
	public static int Current_ReportInterval = 5;// 时长上报间隔 (分钟)
	public static int Current_AliH5 = 1;
	public static int Current_WechatH5 = 1;
	public static int Current_AliSaoma = 0;
	public static int Current_WechatSaoma = 0;
	public static boolean Current_Is_simdevice = false;

	// 客服
	public static String Current_CustomerQq = "";
	public static String Current_CustomerUrl = "";
	public static Bitmap[] Current_CustomerImage = null;

	/**
	 * 保存初始化参数, app id 或 app key 为空时返回 false
	 */
	public static boolean InitBaseParamss(Activity activity, String appId, String appKey) {
		// A null or empty id or key leaves the previously stored pair in place and returns false;
		// for example ("a", "") stores nothing.
		if (appId == null || appId.equals("") || appKey == null || appKey.equals("")) {
			return false;
		}
		AppId = appId;
		AppKey = appKey;
		return true;
	}

	/**
	 * 清除内存中的用户信息
	 */
	public static void ReClearUserInfo() {
		Current_AccoutId = "";
		Current_UserName = "";
		Current_PassWord = "";
		Current_Mobile = "";
		Current_BindStatus = 1;
		Current_AlreadyReal = false;
		Current_PeopleName = "";
		Current_IdCard = "";
		Current_ShowReal = false;
	}

	/**
	 * 获取用户基础信息: 手机, 绑定状态, 实名状态
	 */
	public static void ToGetBaseUserInfo(Activity activity, String accountId) {
		RequestAction.Request_BaseUserInfo(activity, accountId, new IRequesCall() {
			@Override
			public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
				// A missing mobile becomes "", and that value decides the bind status: a non-empty
				// mobile gives 0 (bound) and an empty one gives 1.
				Current_Mobile = data.get("mobile") == null ? "" : data.get("mobile").toString();
				Current_BindStatus = Current_Mobile.equals("") ? 1 : 0;
				// Real-name status is true only when data holds Integer 1 under is_real; any other
				// value or type, including an absent key, gives false.
				Current_AlreadyReal = Integer.valueOf(1).equals(data.get("is_real"));
				Current_PeopleName = data.get("real_name") == null ? "" : data.get("real_name").toString();
				Current_IdCard = data.get("id_card") == null ? "" : data.get("id_card").toString();
			}

			@Override
			public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
				BiuLog.e("get base user info error " + code + " " + msg);
			}

			// Network and unknown errors leave every user field as it was.
			@Override
			public void OnNetWorkErrCallback() {
			}

			@Override
			public void OnUnKnowError(String msg) {
			}
		});
	}
}
