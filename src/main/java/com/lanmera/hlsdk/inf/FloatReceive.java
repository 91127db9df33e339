/*
 * BiuFloatManger implements this so an ExCenterFloat can report that it closed and bring the ball
 * back.
 */
package com.lanmera.hlsdk.inf;

/**
 * 控制中心关闭回调
 */
public interface FloatReceive {
	public void OnCloseExCenterFloat();// 控制中心已关闭
}
