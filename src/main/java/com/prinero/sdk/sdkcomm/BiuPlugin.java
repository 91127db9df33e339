/*
 * Base class for plugins, with empty hooks for a subclass to override. Their names match the calls
 * BiuJuHeEntrance makes on BiuPluginManger for init, lifecycle, login, pay, role uploads and exit.
 * mParams and mJuheEntracne are set by InitBaseInfo, and mAc stays null until RefreshActivity is
 * called.
 */
package com.prinero.sdk.sdkcomm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public class BiuPlugin {

    protected Map<String,Object> mParams;
    protected BiuJuHeEntrance mJuheEntracne;
    protected Activity mAc=null;

    public void InitBaseInfo(Map<String,Object> params, BiuJuHeEntrance juheEntracne){
        mParams=params;
        mJuheEntracne=juheEntracne;
    }

    public void RefreshActivity(Activity ac){
        mAc=ac;
    }

    public void ApplicationInit(Application app){

    }

    public void Init(){
    }

    public void onPause(Activity ac){
    }

    public void onResume(Activity ac){
    }

    public void onStart(Activity ac){
    }

    public void onRestart(Activity ac){
    }

    public void onDestroy(Activity ac){
    }

    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data){
    }

    public void onNewIntent(Activity ac,Intent intent){
    }

    public void onStop(Activity ac){
    }

    /**
     * The entrance calls the plugin manager's onExit when the platform reports Call_Confirm.
     */
    public void onExit(){
    }

    public void LoginSuccess(Map<String,Object> params){
    }

    public void RegiserSuccess(Map<String,Object> params){

    }

    public void StartPay(Map<String,Object> params){

    }

    public void PaySuccess(Map<String,Object> params){

    }

    public void Logout(){
    }

    public void CreateRole(Map<String,Object> params){
    }

    public void LevelUp(Map<String,Object> params){
    }

    public void EnterServer(Map<String,Object> params){
    }

}
