/*
 * Stand-in for the channel SDK's listener: the results it hands back; code 0 is success.
 */
package com.pgame.sdkall.listener;

public interface SDKListener {
    void onInit(int code);

    void onLogin(Object object, int code);

    void onExit(int code);

    void onPay(int code);

    void onLogout(int code);
}
