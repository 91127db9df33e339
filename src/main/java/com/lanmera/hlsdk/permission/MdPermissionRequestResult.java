/*
 * MdPermissionControl calls granted or denied once per permission, then PermissinContinue once at
 * the end.
 */
package com.lanmera.hlsdk.permission;

/**
 * 权限申请结果
 */
public interface MdPermissionRequestResult {
	public void PermissionGranted(String value);// 已授权

	public void PermissionDenied(String value);// 被拒绝

	public void PermissinContinue();// 全部处理完, 继续初始化
}
