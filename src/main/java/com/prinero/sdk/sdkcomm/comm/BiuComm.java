/*
 * Process-wide mutable state: InitBaseInfo sets the app ID, key, ZhuanFuId and channel ID
 * together, while the current device ID and login fields are assigned directly and reset by
 * ClearCurrentUserMsg.
 */
package com.prinero.sdk.sdkcomm.comm;

public class BiuComm {
    /**
     * 基本配置
     */
    public static String Appid = "";
    public static String Appkey= "";
    public static String ZhuanFuId = "";

    /**
     * 聚合SDK配置
     */
    public static String ChannelId = "";

    /**
     * 通用登录参数
     */
    //设备唯一标识
    public static String Current_Oaid = "";
    //当前登录信息
    public static String Current_AccountId = "";
    public static String Current_AccountName = "";
    public static String Current_Token = "";


    public static void InitBaseInfo(String appid,String appkey,String zhuanfuid,String channelid)
    {
        BiuComm.Appid = appid;
        BiuComm.Appkey = appkey;
        BiuComm.ZhuanFuId = zhuanfuid;
        BiuComm.ChannelId = channelid;
    }

    /**
     * Only the account ID, name and token go back to empty strings; the app config and
     * Current_Oaid keep their values.
     */
    public static void ClearCurrentUserMsg()
    {
        BiuComm.Current_AccountId = "";
        BiuComm.Current_AccountName = "";
        BiuComm.Current_Token = "";
    }
}
