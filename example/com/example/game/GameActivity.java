/*
 * Wires two SDK entry points into one activity: onCreate registers a printing callback with
 * BiuJuHeEntrance and sends it Action_Init, then initializes BiuSDK with the app id and key from
 * BiuComm and a listener that prints every result. Every later lifecycle callback runs the
 * platform's super first, then BiuJuHeEntrance, then BiuSDK, so both receive the same events in
 * the same order. Results only ever reach standard output; the activity stores nothing from them.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmera.hlsdk.BiuSDK;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.listener.SDKListener;
import com.prinero.sdk.sdkcomm.BiuJuHeEntrance;
import com.prinero.sdk.sdkcomm.comm.BiuComm;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall;
import com.prinero.sdk.sdkcomm.inf.BiuActionCallBack;

import java.util.Map;

/**
 * The example game's main activity (the host's part only): it inits both SDKs (juhe and BiuSDK)
 * with callbacks that print what they receive, and forwards its lifecycle to both.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("game: activity started");
        // InitBaseInfo comes before DoAction so the callback is registered before the init action
        // is sent; it prints type and datas, and sign is not used.
        BiuJuHeEntrance.GetInstance().InitBaseInfo(this, new BiuActionCallBack() {
            @Override
            public void ActionCallBack(ActionCallBackType type, Map<String, Object> datas, String sign) {
                System.out.println("game: juhe " + type + " " + datas);
            }
        });
        // Sends Action_Init with both extra arguments null; whatever it reports reaches the game
        // only through the callback registered above.
        BiuJuHeEntrance.GetInstance().DoAction(this, BiuActionCall.ActionType.Action_Init, null, null);

        // BiuSDK: ApplicationInit belongs in the game's Application; this example has none of its own.
        BiuSDK.getInstance().ApplicationInit(getApplication());
        // BiuSDK is set up in the order ApplicationInit, onCreate, then init; the listener below
        // only prints, so no login or pay result changes game state.
        BiuSDK.getInstance().onCreate(this);
        // InitParams fields default to empty strings, so they are filled from the same BiuComm
        // constants that GameStart gives to its SdkServer.
        InitParams params = new InitParams();
        params.app_id = BiuComm.Appid;
        params.app_key = BiuComm.Appkey;
        BiuSDK.getInstance().init(this, params, new SDKListener() {
            public void onLoginSuccess(LoginInfo info) { System.out.println("game: hl login " + info.mAccountId + " " + info.mUserName); }
            public void onLoginFailed(int statusCode, int sdkCode, String msg) { System.out.println("game: hl login failed " + msg); }
            public void onLogoutSuccess() { System.out.println("game: hl logout"); }
            public void onLogoutFailed(int statusCode, int sdkCode, String msg) { System.out.println("game: hl logout failed " + msg); }
            public void onPaySuccess() { System.out.println("game: hl pay success"); }
            public void onPayFailed(int statusCode, int sdkCode, String msg) { System.out.println("game: hl pay failed " + msg); }
            public void onInitSuccess() { System.out.println("game: hl init success"); }
            public void onInitFailed(int statusCode, int sdkCode, String msg) { System.out.println("game: hl init failed " + msg); }
            public void onExtendResult(int statusCode, String jsonNode) { System.out.println("game: hl extend " + jsonNode); }
        });
    }

    /**
     * Each forwarding hook calls super first, then BiuJuHeEntrance, then BiuSDK; new hooks should
     * keep that order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BiuJuHeEntrance.GetInstance().onStart(this);
        BiuSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BiuJuHeEntrance.GetInstance().onRestart(this);
        BiuSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BiuJuHeEntrance.GetInstance().onResume(this);
        BiuSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BiuJuHeEntrance.GetInstance().onPause(this);
        BiuSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BiuJuHeEntrance.GetInstance().onStop(this);
        BiuSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BiuJuHeEntrance.GetInstance().onDestroy(this);
        BiuSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BiuJuHeEntrance.GetInstance().onNewIntent(this, intent);
        // BiuSDK.onNewIntent takes the intent alone, while BiuJuHeEntrance also receives the
        // activity.
        BiuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BiuJuHeEntrance.GetInstance().onActivityResult(this, requestCode, resultCode, data);
        // Both SDKs receive every result unfiltered, whatever requestCode started it.
        BiuSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
