/*
 * Holds one key string, account_name, the same text BiuLoginTable uses.
 */
package com.prinero.sdk.sdkcomm.table;

public class PlatformSdkTable {
    /**
     * 平台SDK需要的传递参数
     */
    //平台账户名称字段
    public static final String Account_Name = "account_name";
}
