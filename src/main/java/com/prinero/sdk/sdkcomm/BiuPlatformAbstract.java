/*
 * Base class for the platform that BiuJuHeEntrance creates by reflection. A subclass must keep the
 * constructor parameters (Activity, BiuJuHeEntrance, Map) and overrides the hooks it needs. Every
 * method here is empty or returns null, except RefreshActivity and Quit.
 */
package com.prinero.sdk.sdkcomm;

import android.app.Activity;
import android.content.Intent;

import com.prinero.sdk.sdkcomm.inf.BiuActionCallBack;

import java.util.Map;

public class BiuPlatformAbstract {

    protected Activity mAc = null;
    protected BiuJuHeEntrance mJuheInstance;
    protected Map<String, Object> mParams;

    public BiuPlatformAbstract(Activity ac, BiuJuHeEntrance juheInstance, Map<String, Object> params) {
        mAc = ac;
        mJuheInstance = juheInstance;
        mParams = params;
    }

    /**
     * The entrance calls this before each action, so mAc is the activity of the latest request.
     */
    public void RefreshActivity(Activity ac) {
        mAc = ac;
    }

    public void Init() {

    }

    public void Login() {

    }

    public void Logout() {

    }

    public void Pay(Map<String, Object> params) {

    }

    public void RoleStatic(UpLoadRoleType type, Map<String, Object> params) {

    }

    /**
     * Reports Call_QuickDefault to the entrance's internal callback, which forwards it to the
     * caller.
     */
    public void Quit() {
        //默认回调退出函数
        mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_QuickDefault, null, null);
    }


    public void onResume(Activity ac) {
    }

    public void onPause(Activity ac) {
    }

    public void onStart(Activity ac) {
    }

    public void onRestart(Activity ac) {
    }

    public void onDestroy(Activity ac) {
    }

    public void onNewIntent(Activity ac, final Intent intent) {
    }

    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
    }

    public void onStop(Activity ac) {
    }

    public String GetUnqieId() {
        return null;
    }

    public void StartPayCheck() {

    }


    /**
     * These ids differ from the data_type values the entrance uploads: create role 1, level up 2,
     * enter server 3.
     */
    public enum UpLoadRoleType {

        Create_Role(0),
        LevelUpdate(1),
        EnterGame(2);
        private int mId;

        UpLoadRoleType(int id) {
            mId = id;
        }

    }

}
