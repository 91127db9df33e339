/*
 * Gates entry to the game behind privacy consent. The consent dialog is shown while the isFirst
 * flag in the SP preferences reads 1; otherwise the Activity goes straight to the game. startGame
 * takes the game Activity's class name from the application's game_activity meta-data, starts that
 * Activity and finishes this one. Agreeing in the dialog also goes through startGame, while
 * disagreeing finishes and exits the process.
 */
package com.prinero.sdk.insdk;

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

import com.prinero.sdk.sdkcomm.comm.BiuLog;

//隐私协议
public class PrivacyActivity extends Activity {
    private Activity activity;
    private Application application;
    private String mGameActivityName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("bjh_privacy_activity","layout",getPackageName()));
        activity = this;
        application = getApplication();
        initView();
    }

    private void initView() {
        // 用 getSharedPreferences 方法获得一个 SharedPreferences 对象，这个方法第一个参数是用户指定文件的名称
        // 第二个参数是文件的操作模式，私有数据
        SharedPreferences sp = activity.getSharedPreferences("SP", Context.MODE_PRIVATE);
        // A missing key reads as 1, so a fresh install or a cleared SP file shows the dialog; any
        // other value skips it.
        int isFirst = sp.getInt("isFirst", 1);

        if (isFirst == 1) {
            PrivacyDialog.getInstance().showDialog(this, new ClickEvent() {
                @Override
                public void onAgree() {
                    //判断游戏的入口Activity 执行跳转
                    startGame();
                }

                @Override
                public void onDisagree() {
                    finish();
                    System.exit(0);
                }
            });
        } else {
            startGame();
        }


    }

    /**
     * If game_activity is absent or names no loadable class, a toast is shown and this Activity
     * still finishes.
     */
    private void startGame() {//从manifest文件取值对应建的activity
        try {
            ApplicationInfo appinfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo.metaData != null && appinfo.metaData.containsKey("game_activity")) {
                mGameActivityName = appinfo.metaData.getString("game_activity", null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            BiuLog.e("game_activity error!");
        }

        Class<?> gameActivity = null;
        try {
            // Any lookup failure leaves gameActivity null and falls through to the toast branch.
            gameActivity = Class.forName(mGameActivityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (gameActivity != null) {
            Intent mIntent = new Intent(activity, gameActivity);
            startActivity(mIntent);
        } else {
            Toast.makeText(this, "请检查manifest中的game_activity参数是否正确", Toast.LENGTH_SHORT).show();
        }
        finish();
        BiuLog.i("privacyAC finish");

    }

    /**
     * Left empty so the back key cannot close this screen before a choice is made.
     */
    @Override
    public void onBackPressed() {
        //把back 返回键禁用了
    }
}
