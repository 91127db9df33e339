/*
 * Reports an action's outcome to the caller: ActionCallBack carries an ActionCallBackType naming
 * success or failure of init, login, logout or pay, plus data and a sign.
 */
package com.prinero.sdk.sdkcomm.inf;

import java.util.Map;

public interface BiuActionCallBack {
	/**
     * 动作处理完成调用
     * @param type
     * @param datas
     * @param sign
     */
	void ActionCallBack(ActionCallBackType type, Map<String, Object> datas, String sign);
	
	 //回调处理
	static enum ActionCallBackType
    {
        Call_InitSuccess(0),
        Call_InitFai(1),
        Call_RegisterSuccess(2),
        Call_LoginSuccess(3),
        Call_LogoutSuccess(4),
        Call_PaySuccess(5),
        Call_PayFai(6),
        Call_QuickDefault(7),
        
        Call_Confirm(8),
        Call_ParamError(9),
        Call_LoginFai(10);
        
        private int mId;
        private ActionCallBackType(int id)
        {
            mId = id;
        }
    };
}
