/*
 * One-method callback through which a ban is signalled.
 */
package com.lanmera.hlsdk.inf;

/**
 * 封号回调
 */
public interface BanCall {
	public void TriBan();// 触发封号
}
