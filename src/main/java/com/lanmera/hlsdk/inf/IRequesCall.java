package com.lanmera.hlsdk.inf;

import com.prinero.sdk.sdkcomm.inf.BiuRequesCall;

/**
 * http 调用后响应的回调接口 (OnNetWorkErrCallback, OnApiSuccessCallback, OnApiFailueCallback, OnUnKnowError)
 */
public interface IRequesCall extends BiuRequesCall {
}
