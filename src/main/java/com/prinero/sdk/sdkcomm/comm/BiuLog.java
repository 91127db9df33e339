/*
 * Thin wrappers over android.util.Log that write every message under the single tag BiuSdk, so one
 * logcat filter shows all SDK output; the Throwable overloads also print the stack trace.
 */
package com.prinero.sdk.sdkcomm.comm;

import android.util.Log;

/**
 * SDK log, all under one tag.
 */
public class BiuLog {
    public static final String TAG = "BiuSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
