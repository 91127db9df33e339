package com.prinero.sdk.sdkcomm.util;

import android.app.Activity;

/**
 * 在后台线程执行任务并在 Owner Activity 的 UI 线程返回结果的任务类
 *
 * @param <T> 返回值类型
 */
public abstract class BiuAsyncTask<T> {
    private Thread mThread = null;

    /**
     * 启动后台线程，完成后在 Owner Activity 的 UI 线程回调
     */
    public void execute() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the UI thread; an exception here ends the thread and OnPostExecute
                // never runs.
                final T obj = DoInBackground();
                // The owner is checked after the work, so a null owner then drops the result.
                if (GetOwnerActivity() == null) {
                    return;
                }
                GetOwnerActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        OnPostExecute(obj);
                    }
                });
            }
        });
        thread.start();
    }

    // 获取 Owner Activity
    public abstract Activity GetOwnerActivity();

    // 在后台线程中执行的任务
    protected abstract T DoInBackground();

    // 执行完成后的回调
    protected abstract void OnPostExecute(T result);

}
