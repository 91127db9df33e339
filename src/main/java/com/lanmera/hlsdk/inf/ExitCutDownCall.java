/*
 * ExitCutdownControl calls Continue once its ten-second countdown finishes.
 */
package com.lanmera.hlsdk.inf;

/**
 * 倒计时结束回调
 */
public interface ExitCutDownCall {
	public void Continue();// 倒计时结束
}
