package com.prinero.sdk.sdkcomm.inf;

import java.util.Map;

/**
 * http 调用后响应的回调接口
 */
public interface BiuRequesCall {
	//网络异常
	void OnNetWorkErrCallback();
	
	//返回成功
	void OnApiSuccessCallback(int code, String msg, Map<String, Object> datas);
	
	//返回失败
	void OnApiFailueCallback(int code, String msg, Map<String, Object> datas);
	
	//未知错误
	void OnUnKnowError(String msg);
}
