/*
 * JSON key names that BiuSdkInfo uses to read the aggregation config file's sections and each
 * plugin entry, plus key names for the app ID, key, ZhuanFuId and channel ID.
 */
package com.prinero.sdk.sdkcomm.comm;

public class BiuCommConfig {
    /**
     * @Description: 数据字段（公用）
     */
    public static final String ChannelidKey = "channelid";

    /**
     * @Description: 拉取配置字段（公用）
     */
    public static final String AppidKey = "appid";
    public static final String AppKeyKey = "appkey";
    public static final String ZhuanfuidKey = "zhuanfuid";

    /**
     * @Description: 聚合配置字段（公用）
     */
    public static final String JuheBaseParamsKey = "base";
    public static final String SdkParamsKey = "sdkparams";
    public static final String PluginDeclareKey = "plugins";
    /**
     * Same text as SdkParamsKey, but BiuSdkInfo reads it from each plugin object rather than from
     * the file's top level.
     */
    public static final String PluginParamsKey = "sdkparams";
    public static final String PluginNameKey = "name";

}
