/*
 * Server endpoints for device activation, login, pay requests and role updates, each formed by
 * appending a path to one base URL, plus a request timeout value and an API retry count.
 */
package com.prinero.sdk.sdkcomm.comm;

public class BiuUrlConfig {
    //基础Url前缀
    public static final String BaseUrl = "https://sdk-api.example/";
    //激活上报地址
    public static final String Actite_Url = BaseUrl + "jhsdk/device/activate";
    //登录地址
    public static final String Login_Url = BaseUrl + "jhsdk/user/login";
    //支付请求
    public static final String RequestPay_Url = BaseUrl + "jhsdk/pay/jhpay_request";
    //角色状态上报
    public static final String UpLoadRole_Url = BaseUrl + "jhsdk/role/update_role";


    //网络请求超时时间
    public static final int RequestTimeSleep  = 10;
    //Api最大循环次数
    public static final int ApiReTryTimes = 3;

}
