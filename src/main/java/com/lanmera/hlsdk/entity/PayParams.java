/*
 * Holds one purchase's amount, goods, game order and pay type; the amount is kept as a decimal
 * string, defaulting to "0".
 */
package com.lanmera.hlsdk.entity;

/**
 * 支付参数 (游戏传入, mSdkOrderId 由下单接口填入)
 */
public class PayParams {
	public String mPayMoney = "0";// 金额 (元)
	public String mGoodsId = "";
	public String mGoodsName = "";
	public String mGoodsDesc = "";
	public String mCpOrderId = "";
	public String mCpExt = "";
	public int mPayType = 0;// 1 支付宝, 2 微信
	public String mSdkOrderId = "";// SDK 订单号 (hl_bill_no)
}
