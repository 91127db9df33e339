/*
 * Holds the outcome of checking CP parameters: a tip message plus a code saying whether checking
 * passes on to the channel or stops with an error.
 */
package com.prinero.sdk.sdkcomm.check;

import java.io.Serializable;

public class CheckCpTurnNote implements Serializable {

    // 错误（提示信息）
    public String Tip = null;

    public CpParamsCode Code  = null;

    public CheckCpTurnNote(String tip, CpParamsCode code) {
        this.Tip = tip;
        this.Code = code;
    }

    /**
     * CP参数错误码
     *
     */
    public enum CpParamsCode {
        Success(1),      // 验证成功，继续渠道的参数验证
        Error(2);        // 验证出错，日志输出错误信息，并且通知CP

        private int mId = 0;

        private CpParamsCode(int id) {
            this.mId = id;
        }
    }
}
