/*
 * Callback for a consent choice, with one method per button.
 */
package com.prinero.sdk.insdk;

//确定时间回调
public interface ClickEvent {
    void onAgree();

    void onDisagree();
}
