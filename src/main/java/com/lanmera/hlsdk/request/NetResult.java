package com.lanmera.hlsdk.request;

import com.prinero.sdk.sdkcomm.net.BiuNetRessult;

/**
 * 请求结果 (mType, mCode, msg, mTurnValue), 与 BiuNetRessult 相同
 */
public class NetResult extends BiuNetRessult {
}
