/*
 * Receives the user's answer to an agree or disagree prompt.
 */
package com.prinero.sdk.sdkcomm.inf;

public interface BiuClickCall {
	/**
	 * 点同意要执行的接口
	 */
	void onAgree();
	
	
	/**
	 * 点不同意要执行的接口
	 */
	void onDisagree();
}
