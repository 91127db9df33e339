/*
 * Defines what a host activity forwards to the SDK. Game actions arrive through DoAction, tagged
 * with an ActionType, a data map and a sign string. Each lifecycle event and activity result is
 * passed on with the same Activity.
 */
package com.prinero.sdk.sdkcomm.inf;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public interface BiuActionCall {
	/**
     * 动作处理
     * @param type
     * @param datas
     * @param sign
     */
	void DoAction(Activity context, ActionType type, Map<String, Object> datas, String sign);
	
	/**
     * 页面启动
     * @param context
     */
	void onStart(Activity context);
	
	void onResume(Activity context);
	
	void onPause(Activity context);
	
	void onStop(Activity context);
	
	void onRestart(Activity context);
	
	void onDestroy(Activity context);
	
	void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
	
	void onNewIntent(Activity context,Intent intent);
	
	//动作处理
	public static enum ActionType
    {
        Action_Init(0),
        Action_Login(1),
        Action_Logout(2),
        Action_Pay(3),
        Action_UpLoadCreateRole(4),//创建角色
		Action_UpLoadLevelUp(5),//角色升级
		Action_UpLoadEnterServer(6),
		
		Action_Quit(7);
		
        private int mId;
        private ActionType(int id)
        {
            mId = id;
        }
    };
}
