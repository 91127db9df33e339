/*
 * Lifecycle hooks an SDK receives from the host activity; most take the activity, but
 * onSaveInstanceState gets only the Bundle and onNewIntent only the Intent.
 */
package com.lanmera.hlsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 生命周期钩子
 */
public interface IFusionActivitySDK {
	public void onCreate(Activity activity);

	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onPause(Activity activity);

	public void onResume(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onSaveInstanceState(Bundle outState);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);
}
