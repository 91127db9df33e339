/*
 * Holds the key strings for pay values; BiuPayDialog reads pay_url and then removes it from the
 * map.
 */
package com.prinero.sdk.sdkcomm.table;

public class BiuPayTabel {
    // 订单号（用于后台查询）
    public static final String Order_Id = "jh_bill_no";
    // 支付Ext扩展参数
    public static final String Pay_Ext = "ext";
    // 支付方式
    public static final String Pay_Type = "pay_way";
    // 支付链接
    public static final String Pay_url = "pay_url";
}
