package com.prinero.sdk.sdkcomm.table;

/**
 * 登录接口的参数
 */
public class BiuLoginTable {
    // 渠道id
    public static final String Channel_Id = "channel_id";
    // 转服id
    public static final String Zhuanfu_Id = "server_id";
    // 渠道的用户账号名称（必须）
    public static final String Account_Name = "account_name";
    // 渠道的用户账号id（必须）
    public static final String Account_Id = "account_id";
   // 渠道tokne
    public static final String Account_Token = "login_token";
    // 应用Id（必须）
    public static final String App_Id = "app_id";
}
