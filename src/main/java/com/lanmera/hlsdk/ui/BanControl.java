/*
 * Reuses the exit countdown with its own instance and message resource, so the ban and exit
 * dialogs never share state.
 */
package com.lanmera.hlsdk.ui;

/**
 * 封号提示框: 与下线倒计时框相同, 提示账号已被封停
 */
public class BanControl extends ExitCutdownControl {
	private static BanControl mInstance = null;

	private BanControl() {
		super("biu_ban_msg");
	}

	public static BanControl getInstance() {
		if (mInstance == null) {
			mInstance = new BanControl();
		}
		return mInstance;
	}
}
