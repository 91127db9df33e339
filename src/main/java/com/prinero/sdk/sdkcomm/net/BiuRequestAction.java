/*
 * Entry point for the four API calls. Request_Action builds the signed body and picks the endpoint
 * by Request_Type. Recive_Request then runs BiuReqTool.DoRequest inside a BiuAsyncTask and routes
 * the result to exactly one BiuRequesCall method.
 */
package com.prinero.sdk.sdkcomm.net;

import android.app.Activity;

import com.prinero.sdk.sdkcomm.inf.BiuRequesCall;
import com.prinero.sdk.sdkcomm.util.BiuAsyncTask;

import java.util.Map;

public class BiuRequestAction {
	/**
	 * 发起请求
	 * @param type
	 * @param context
	 * @param param
	 */
	public static void Request_Action(Request_Type type, Activity context, Map<String, Object> param, BiuRequesCall call){
		// A null Activity is reported through call, so call must be non-null here even though the
		// later path accepts null.
		if(context == null){
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		
		String requestParams = BiuParamsFor.BuildUrlString(context, param);
		
		String url = "";
		switch (type) {
		case Acitive:// 激活
			url = "https://sdk.example/jhsdk/device/activate";
			break;
		case Login:
			url = "https://sdk.example/jhsdk/user/login";
			break;
		case RoleStatic:
			url = "https://sdk.example/jhsdk/role/update_role";
			break;
		case Pay:
			url = "https://sdk.example/jhsdk/pay/jhpay_request";
			break;
		default:
			break;
		}
		
		Recive_Request(context, url, requestParams, call);
	}
	
	/**
	 * 开始请求
	 */
	private static void Recive_Request(final Activity context, final String url, final String params, final BiuRequesCall call){
		new BiuAsyncTask<BiuNetRessult>(){
			@Override
			public Activity GetOwnerActivity() {
				return context;
			}

			@Override
			protected BiuNetRessult DoInBackground() {
				// Any retry wait inside DoRequest happens here, before OnPostExecute runs.
				return BiuReqTool.DoRequest(context, url, params);
			}

			@Override
			protected void OnPostExecute(BiuNetRessult result) {
				// A null call drops the result; ApiExcetipn reaches OnUnKnowError with the
				// result's msg, which is still at its default.
				if(call!=null){
					switch (result.mType) {
					case ApiExcetipn:
						call.OnUnKnowError(result.msg);
						break;
					case Success:
						call.OnApiSuccessCallback(result.mCode, result.msg, result.mTurnValue);
						break;
					case NetError:
						call.OnNetWorkErrCallback();
						break;
					case ErrorApiCode:
						call.OnApiFailueCallback(result.mCode, result.msg, result.mTurnValue);
						break;
					default:
						break;
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 请求类型
	 */
	public static enum Request_Type{
		Acitive(0), // 激活
		Login(1),
		RoleStatic(2),
		Pay(3);
        private int mId;
        private Request_Type(int id)
        {
            mId = id;
        }
	}
}
