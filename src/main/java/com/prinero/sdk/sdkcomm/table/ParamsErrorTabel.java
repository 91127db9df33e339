/*
 * Holds the two map keys, code and tip, for errors.
 */
package com.prinero.sdk.sdkcomm.table;

public class ParamsErrorTabel {
    /**
     * 请求接口的错误码、错误提示
     */
    public static final String ErrorCode = "code";
    public static final String Tip = "tip";
}
