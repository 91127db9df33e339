/*
 * Runs DoInBackground on a new thread, then posts the result to the UI thread of GetOwnerActivity,
 * where OnPostExecute(result, handler) runs and by default forwards to OnPostExecute(result).
 */
package com.lanmera.hlsdk.util;

import android.app.Activity;
import android.os.Handler;

/**
 * 在后台线程执行任务, 在 Owner Activity 的 UI 线程交回结果 (连同 execute 传入的 Handler)
 *
 * @param <T> 返回值类型
 */
public abstract class AsyncTask<T> {

	public void execute(final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final T obj = DoInBackground();
				Activity owner = GetOwnerActivity();
				// With no owner activity at that point the result is dropped, and neither callback
				// runs.
				if (owner == null) {
					return;
				}
				owner.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						OnPostExecute(obj, handler);
					}
				});
			}
		}).start();
	}

	// 获取 Owner Activity
	public abstract Activity GetOwnerActivity();

	// 在后台线程中执行的任务
	protected abstract T DoInBackground();

	// 执行完成后的回调, 默认交给 OnPostExecute(result)
	protected void OnPostExecute(T result, Handler handler) {
		OnPostExecute(result);
	}

	protected abstract void OnPostExecute(T result);
}
