/*
 * Stand-in for the channel's sign-in and billing SDK (QYManager), not a rebuild of it: init and
 * logout succeed, login answers a channel user, pay answers unpaid, exit answers 0. It keeps the
 * last pay order and role info it was handed.
 */
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

public class QYManager {
    private static QYManager mInstance;
    private SDKListener mListener;
    public QYPayInfo mLastPay;
    public RoleInfos mLastRole;
    private final String mUserId = "qy" + (100000 + new Random().nextInt(900000));

    public static QYManager getInstace() {
        if (mInstance == null) {
            mInstance = new QYManager();
        }
        return mInstance;
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        mListener = listener;
        listener.onInit(info.mCtx != null ? 0 : 1);
    }

    public void login() {
        CallbackInfo info = new CallbackInfo();
        info.userId = mUserId;
        info.platformId = "qy";
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = md5(info.userId + info.platformId + info.timestamp);
        mListener.onLogin(info, 0);
    }

    public void logout() {
        mListener.onLogout(0);
    }

    public void pay(QYPayInfo payInfo) {
        mLastPay = payInfo;
        mListener.onPay(1);
    }

    public void sdkRoleInfo(RoleInfos roleInfo) {
        mLastRole = roleInfo;
    }

    public void sdkExit() {
        mListener.onExit(0);
    }

    public void sdkDestroy() {
    }

    public void onResume(Activity ac) {
    }

    public void onPause(Activity ac) {
    }

    public void onStart(Activity ac) {
    }

    public void onReStart(Activity ac) {
    }

    public void onStop(Activity ac) {
    }

    public void onNewIntent(Activity ac, Intent intent) {
    }

    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            return "";
        }
    }
}
