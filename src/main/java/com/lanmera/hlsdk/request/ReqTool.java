/*
 * Wraps BiuReqTool.DoRequest and copies its four result fields into a new NetResult, so callers in
 * this package receive the local type.
 */
package com.lanmera.hlsdk.request;

import android.content.Context;

import com.prinero.sdk.sdkcomm.net.BiuNetRessult;
import com.prinero.sdk.sdkcomm.net.BiuReqTool;

/**
 * 请求工具类: BiuReqTool 的请求, 结果交成 NetResult
 */
public class ReqTool extends BiuReqTool {
	public static NetResult DoRequest(Context context, String url, String params) {
		BiuNetRessult ret = BiuReqTool.DoRequest(context, url, params);
		NetResult result = new NetResult();
		result.mType = ret.mType;
		result.mCode = ret.mCode;
		result.msg = ret.msg;
		result.mTurnValue = ret.mTurnValue;
		return result;
	}
}
