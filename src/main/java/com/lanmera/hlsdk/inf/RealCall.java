/*
 * Reports whether the real-name dialog ended in success or cancellation; IndependentRealDialog
 * calls exactly one of the two on each close.
 */
package com.lanmera.hlsdk.inf;

/**
 * 实名认证回调
 */
public interface RealCall {
	public void OnRealSuccess();// 实名成功

	public void OnRealCancle();// 取消实名
}
