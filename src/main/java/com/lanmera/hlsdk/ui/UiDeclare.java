/*
 * Declares LoginUiAction, the login-flow view switches, each carrying a fixed integer id from 0 to
 * 7.
 */
package com.lanmera.hlsdk.ui;

/*
 * 基本控制声明类
 */
public class UiDeclare {

	public enum LoginUiAction {
		Change_Login_View(0), Change_Register_View(1), Change_FindPwd_View(2), Change_UserPr_View(3), Change_Secret_View(
				4), Change_BindPhone_View(5), Change_RealName_View(6), Change_Last_View(7);
		private int mId;

		private LoginUiAction(int id) {
			mId = id;
		}
	}

}
