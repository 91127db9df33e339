/*
 * Holds one HTTP call's outcome: type, message, server code and decoded data.
 */
package com.prinero.sdk.sdkcomm.net;

import java.util.HashMap;
import java.util.Map;

public class BiuNetRessult {
	/**
	 * Defaults to ApiExcetipn and code -1 until a response fills them in.
	 */
	public ResultType mType = ResultType.ApiExcetipn;
	public String msg = "";//错误描述
	public int mCode = -1;
	
	/** 返回数据 */
	public Map<String, Object> mTurnValue = new HashMap<String, Object>();
	
	
	public static enum ResultType
    {
        Success(1), NetError(2), ApiExcetipn(3),ErrorApiCode(4);
        private int mId;
        private ResultType(int id)
        {
            mId = id;
        }
    };
}
