/*
 * Receives a limit decision as a code and message; each code is a LimitAction ordinal, so 2 means
 * Offline.
 */
package com.lanmera.hlsdk.inf;

/**
 * 防沉迷限制回调
 */
public interface LimitCall {
	/**
	 * Each ordinal is the server's action code: 1 实名或下线, 2 下线, 3 封号.
	 */
	public enum LimitAction {
		None, RealOrOffline, Offline, Ban
	}

	public void ActionCall(int code, String msg);
}
