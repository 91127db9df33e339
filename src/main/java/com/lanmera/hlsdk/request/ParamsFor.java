/*
 * Builds the form body for each server request. Every Build*_Params method passes its own
 * key/value pairs to Build, which adds the shared app, package and device fields, signs the
 * combined map with SdkComm.AppKey and returns a "sign=...&data=..." string. SdkComm.AppId and
 * AppKey are read at build time, so InitBaseParamss must have set them first. The
 * verification-code "type" field separates register, find-password, bind and reset as 1 to 4.
 */
package com.lanmera.hlsdk.request;

import android.app.Activity;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.util.Utils;
import com.prinero.sdk.sdkcomm.util.BiuDeviceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * 请求参数拼接: sign=md5(排序后的 key=value 加 app key)&data=JSON (URL 编码)
 */
public class ParamsFor {
	// 验证码类型
	private static final int CodeRegister = 1, CodeFindPwd = 2, CodeBind = 3, CodeReset = 4;

	public static String BuildActive_Params(Activity ac) {
		return Build(ac);
	}

	public static String BuildReportTime_Params(Activity ac, String accountId) {
		return Build(ac, "account_id", accountId);
	}

	public static String BuildCheckBan_Params(Activity ac, String accountId) {
		return Build(ac, "account_id", accountId);
	}

	public static String BuildReportUserAgent_Params(Activity ac, String useragent) {
		// The account id is read from SdkComm.Current_AccoutId at call time rather than passed in,
		// so it is empty before login or after ReClearUserInfo.
		return Build(ac, "account_id", SdkComm.Current_AccoutId, "useragent", useragent);
	}

	public static String BuildLogin_Params(Activity ac, String account, String password) {
		return Build(ac, "user_name", account, "password", password);
	}

	public static String BuildRegisterCode_Params(Activity ac, String phone) {
		return Build(ac, "mobile", phone, "type", CodeRegister);
	}

	public static String BuildRegisterPhone_Params(Activity ac, String phone, String code, String password) {
		return Build(ac, "mobile", phone, "code", code, "password", password);
	}

	public static String BuildRegisterNormal_Params(Activity ac, String account, String password) {
		return Build(ac, "user_name", account, "password", password);
	}

	public static String BuildFindPwdCode_Params(Activity ac, String phone) {
		return Build(ac, "mobile", phone, "type", CodeFindPwd);
	}

	public static String BuildFindPwdPhone_Params(Activity ac, String phone, String code, String password) {
		return Build(ac, "mobile", phone, "code", code, "password", password);
	}

	public static String BuildGuest_Params(Activity ac) {
		return Build(ac);
	}

	public static String BuildPreRegister_Params(Activity ac) {
		return Build(ac);
	}

	public static String BuildBaseUserInfo_Params(Activity ac, String accountId) {
		return Build(ac, "account_id", accountId);
	}

	public static String BuildBindCode_Params(Activity ac, String userName, String phone) {
		return Build(ac, "user_name", userName, "mobile", phone, "type", CodeBind);
	}

	public static String BuildBind_Params(Activity ac, String userName, String phone, String code, String accountId) {
		return Build(ac, "user_name", userName, "mobile", phone, "code", code, "account_id", accountId);
	}

	public static String BuildReal_Params(Activity ac, String accountId, String realName, String idCard) {
		return Build(ac, "account_id", accountId, "real_name", realName, "id_card", idCard);
	}

	public static String BuildResetPhoneCode_Params(Activity ac, String userName, String phone) {
		return Build(ac, "user_name", userName, "mobile", phone, "type", CodeReset);
	}

	public static String BuildResetPhone_Params(Activity ac, String userName, String newPwd, String phone, String code, String accountId) {
		return Build(ac, "user_name", userName, "new_password", newPwd, "mobile", phone, "code", code, "account_id", accountId);
	}

	public static String BuildResetPwd_Params(Activity ac, String userName, String oldPwd, String newPwd, String accountId) {
		return Build(ac, "user_name", userName, "password", oldPwd, "new_password", newPwd, "account_id", accountId);
	}

	public static String BuildGetCustomer_Params(Activity ac) {
		return Build(ac);
	}

	public static String Build_UpdateRoleMessage(Activity ac, String dataType, String roleId, String serverId, String serverName, String accountId,
			String roleName, String roleLevel, String rolePower, String vipLevel) {
		return Build(ac, "data_type", dataType, "role_id", roleId, "server_id", serverId, "server_name", serverName, "account_id", accountId,
				"role_name", roleName, "role_level", roleLevel, "role_power", rolePower, "vip_level", vipLevel);
	}

	public static String Build_Pay(Activity ac, String roleId, String serverId, String accountId, String roleName, String roleLevel, String payType,
			String money, String goodsId, String goodsName, String goodsDesc, String cpOrderId, String cpExt, String encrypt) {
		// Build_Pay and Build_NativePay send the same fields, except that Build_Pay adds encrypt.
		return Build(ac, "role_id", roleId, "server_id", serverId, "account_id", accountId, "role_name", roleName, "role_level", roleLevel,
				"pay_type", payType, "money", money, "goods_id", goodsId, "goods_name", goodsName, "goods_desc", goodsDesc,
				"cp_order_id", cpOrderId, "cp_ext", cpExt, "encrypt", encrypt);
	}

	public static String Build_CheckOrder(Activity ac, String orderId) {
		return Build(ac, "hl_bill_no", orderId);
	}

	public static String Build_NativePay(Activity ac, String roleId, String serverId, String accountId, String roleName, String roleLevel, String payType,
			String money, String goodsId, String goodsName, String goodsDesc, String cpOrderId, String cpExt) {
		return Build(ac, "role_id", roleId, "server_id", serverId, "account_id", accountId, "role_name", roleName, "role_level", roleLevel,
				"pay_type", payType, "money", money, "goods_id", goodsId, "goods_name", goodsName, "goods_desc", goodsDesc,
				"cp_order_id", cpOrderId, "cp_ext", cpExt);
	}

	public static String Build_PayList(Activity ac) {
		return Build(ac);
	}

	/**
	 * 基础参数加上调用参数 (key, value 成对), 签名后拼成表单
	 */
	private static String Build(Activity ac, Object... keyValues) {
		// Base fields are put first, so a caller pair with the same key, such as "app_id",
		// replaces the base value in both the signature and the data.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", SdkComm.AppId);
		params.put("platform_id", PluginManger.GetInstance().GetPlatformId());
		params.put("os_type", 1);
		params.put("sdk_version", "1.0.0");
		params.put("fac_no", BiuDeviceUtil.GetFacNo(ac));
		params.put("oaid", SdkComm.Current_Oaid);
		params.put("package_name", Utils.GetPackageName(ac));
		params.put("package_version", Utils.GetPackageVer(ac));
		params.put("devc_info", BiuDeviceUtil.GetDeviceInfo(ac));
		// Pairs are read two at a time, and a null value becomes "". A trailing key without a
		// value is dropped. Values keep their type, so CodeRegister goes in as the number 1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		StringBuilder sb = new StringBuilder();
		// Keys are sorted in natural string order and joined with no separator. For example,
		// {account_id: 42, app_id: a, ...} gives "account_id=42app_id=a...". Values print through
		// toString, so an int 1 appears as "1".
		for (String key : new TreeSet<String>(params.keySet())) {
			sb.append(key).append("=").append(params.get(key));
		}
		// The app key is appended after the last pair before hashing, so both sides need the same
		// key and the same key order to produce matching signatures.
		String sign = Utils.GetMd5(sb.append(SdkComm.AppKey).toString());
		try {
			// The JSON is URL-encoded here, and that result is encoded again on the next line, so
			// the data field must be decoded twice to reach the JSON; sign is placed as is.
			String data = URLEncoder.encode(new JSONObject(params).toString(), "UTF-8");
			return "sign=" + sign + "&data=" + URLEncoder.encode(data, "UTF-8");
		} catch (Exception e) {
			BiuLog.e("build params error " + e.getMessage(), e);
			// If encoding fails, the caller gets an empty string instead of an exception.
			return "";
		}
	}
}
