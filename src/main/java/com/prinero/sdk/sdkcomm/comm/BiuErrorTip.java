/*
 * Holds the message for network failures; the field is not final, so it can be replaced at
 * runtime.
 */
package com.prinero.sdk.sdkcomm.comm;

public class BiuErrorTip {
    //网络异常
    public static String NetWorkError = "网络异常!";
}
