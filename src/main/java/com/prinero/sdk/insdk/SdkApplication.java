package com.prinero.sdk.insdk;

import android.app.Application;

/**
 * The channel layer's Application; the aggregation layer's Application extends it.
 */
public class SdkApplication extends Application {
}
