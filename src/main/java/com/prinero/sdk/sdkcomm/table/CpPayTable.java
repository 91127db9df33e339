/*
 * Holds the key strings for order, goods, amount, ratio and role values in a payment request. The
 * role_id, role_name, role_level and cp_server_id keys are the same strings as in CpRoleTable, so
 * a value stored under either constant is found under the other.
 */
package com.prinero.sdk.sdkcomm.table;

public class CpPayTable {
    // 透传订单号
    public static final String Pay_Order = "cp_order_id";
    //透传商品id
    public static final String Pay_Goods_Id = "goods_id";
    //需支付金额
    public static final String Pay_Money = "pay_money";
    //商品名称
    public static final String Pay_Goods_Name = "goods_name";
    //商品描述
    public static final String Pay_Goods_Desc = "goods_desc";
    //透传参数
    public static final String Pay_Ext = "cp_ext";
    //与游戏内货币的比例
    public static final String Pay_Ratio = "pay_ratio";
    //游戏角色角色id
    public static final String Role_Id = "role_id";
    //游戏角色名字
    public static final String Role_Name = "role_name";
    //游戏角色所在区服id
    public static final String Server_Id = "cp_server_id";
    //游戏内的玩家等级
    public static final String Role_Level = "role_level";
}
