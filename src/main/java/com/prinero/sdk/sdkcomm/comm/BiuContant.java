/*
 * SDK-wide constants: the version string, the default switch rule, a default pay extension, the
 * asset name of the aggregation config file, and a device storage path and key.
 */
package com.prinero.sdk.sdkcomm.comm;

public class BiuContant {
    public static final String SDK_VERSION = "1.0.0";
    public static final int DefaultChangePay = 0; //设置默认切量规则
    public static final String DefaultCommPayExt = "{}";

    /*配置文件*/
    public static final String JuheConfigFile = "byjuhe_config.json"; //聚合配置文件

    //存储字段
    public static final String DeviceSavePath = "byjh/sdk/facno";
    public static final String FacNo_Key = "byfac";
}
