package com.lanmera.hlsdk.comm;

/**
 * SDK 日志, 与 com.prinero 的 BiuLog 相同 (d, i, e)
 */
public class BiuLog extends com.prinero.sdk.sdkcomm.comm.BiuLog {
}
