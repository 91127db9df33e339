/*
 * Launch screen that asks for privacy consent before opening the game's main activity. A stored
 * isFirst flag in the SP preferences decides whether the consent dialog is shown. Agreeing, or a
 * flag other than 1, goes to startGame, while declining finishes the screen and exits the process.
 * startGame reads the main activity's class name from the game_activity manifest meta-data, starts
 * it by reflection, and finishes this screen whether or not that worked.
 */
package com.prinero.sdk.sdkcomm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.prinero.sdk.insdk.BiuPrivacyDialog;
import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.inf.BiuClickCall;

/**
 * 程序启动页面，判断隐私协议
 */
public class BiuPrivacyActivity extends Activity {
    private Activity activity;
    private Application application;
    /**
     * Stays empty when the meta-data key is absent, in which case Class.forName fails and the
     * toast is shown instead.
     */
    private String mGameActivityName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime, so the host app must ship a layout called
        // bjh_privacy_activity.
        setContentView(getResources().getIdentifier("bjh_privacy_activity", "layout", getPackageName()));
        activity = this;
        application = getApplication();

        initView();
    }

    /**
     * Back is swallowed so the screen cannot be left without answering the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        SharedPreferences sp = activity.getSharedPreferences("SP", Context.MODE_PRIVATE);
        // Defaults to 1 when the key was never written, so the dialog shows on a fresh install.
        int isFirst = sp.getInt("isFirst", 1);
        if(isFirst == 1){
            BiuPrivacyDialog.getInstance().showDialog(this, new BiuClickCall() {
                @Override
                public void onAgree() {
                    startGame();
                }

                @Override
                public void onDisagree() {
                    finish();
                    System.exit(0);
                }
            });
        }else{
            startGame();
        }
    }

    /**
     * 开始游戏
     */
    private void startGame(){
        //获取当前游戏主Activity
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey("game_activity")) {
                mGameActivityName = appInfo.metaData.getString("game_activity", null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            BiuLog.e("game_activity error!");
        }
        Class<?> gameActivity = null;
        try {
            gameActivity = Class.forName(mGameActivityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(gameActivity!=null){
            Intent gameStart = new Intent(activity, gameActivity);
            startActivity(gameStart);
        }else {
            Toast.makeText(this, "请检查manifest中的game_activity参数是否正确", Toast.LENGTH_SHORT).show();
        }
        finish();
        BiuLog.i("privacyAC finish");
    }
}
