package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinero.sdk.sdkcomm.BiuJuHeEntrance;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall;
import com.prinero.sdk.sdkcomm.inf.BiuActionCallBack;

import java.util.Map;

/**
 * The example game's main activity (the host's part only): it inits the SDK with a callback that
 * prints what it receives, and forwards its lifecycle.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("game: activity started");
        BiuJuHeEntrance.GetInstance().InitBaseInfo(this, new BiuActionCallBack() {
            @Override
            public void ActionCallBack(ActionCallBackType type, Map<String, Object> datas, String sign) {
                System.out.println("game: juhe " + type + " " + datas);
            }
        });
        BiuJuHeEntrance.GetInstance().DoAction(this, BiuActionCall.ActionType.Action_Init, null, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BiuJuHeEntrance.GetInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BiuJuHeEntrance.GetInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BiuJuHeEntrance.GetInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BiuJuHeEntrance.GetInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BiuJuHeEntrance.GetInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BiuJuHeEntrance.GetInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BiuJuHeEntrance.GetInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BiuJuHeEntrance.GetInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
