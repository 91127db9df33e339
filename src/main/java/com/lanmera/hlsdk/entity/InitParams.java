/*
 * Carries the app id and key into BiuSDK.init; both default to empty strings.
 */
package com.lanmera.hlsdk.entity;

/**
 * 初始化参数 (游戏传入)
 */
public class InitParams {
	public String app_id = "";
	public String app_key = "";
}
