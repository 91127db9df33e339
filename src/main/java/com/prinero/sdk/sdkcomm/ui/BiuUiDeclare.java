/*
 * Declares one UI action, ToastPay, carrying the numeric id 0.
 */
package com.prinero.sdk.sdkcomm.ui;

public class BiuUiDeclare {
    public enum BjhUiAction {
        ToastPay(0);// 支付宝或微信支付

        private BjhUiAction(int id) {
            mId = id;
        }

        private int mId;
    }
}
