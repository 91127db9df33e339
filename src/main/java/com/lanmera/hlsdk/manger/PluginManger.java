/*
 * A singleton that holds the PlatformInfo loaded by InitPlugin and exposes Activity lifecycle and
 * result hooks. Callers read the configured platform through GetPlatformId.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmera.hlsdk.entity.PlatformInfo;

public class PluginManger {

	private static PluginManger mInstance = null;
	private PlatformInfo mInfo = null;

	public static PluginManger GetInstance() {
		if (mInstance == null) {
			mInstance = new PluginManger();
		}
		return mInstance;
	}

	public void InitPlugin(Context context) {
		mInfo = new PlatformInfo(context);
	}

	/**
	 * Returns 0 before InitPlugin. Afterwards it returns the ordinal, which equals the PlatForm id
	 * and is 10 (ZiRan) when the config could not be read.
	 */
	public int GetPlatformId() {
		if (mInfo == null) {
			return 0;
		} else {
			return mInfo.mPlatform.ordinal();
		}
	}

	public void EventStart(Activity activity) {

	}

	public void EventStop(Activity activity) {

	}

	public void EventCreate(Activity activity) {

	}

	public void EventSaveInstanceState(Bundle outState) {

	}

	public void EventDestroy(Activity activity) {

	}

	public void EventRestart(Activity activity) {

	}

	public void EventNewIntent(Intent intent) {

	}

	public void EventActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

}
