/*
 * A callback pair reporting whether an exit was cancelled or completed.
 */
package com.lanmera.hlsdk.inf;

public interface ExitCall {
	public void OnExitCancel();// 取消退出

	public void OnExitSuccess();// 退出回调
}
