/*
 * Test plugin that appends the name of each BiuPlugin callback to the static Events list as it is
 * called, so tests can assert which events reached the plugin and in what order. Because the list
 * is static, entries from earlier tests stay unless a test clears them.
 */
package com.byjuhe.sdk.plugins.demo;

import android.app.Activity;
import android.content.Intent;

import com.prinero.sdk.sdkcomm.BiuPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The game's own plugin in the tests (named "demo" in byjuhe_config.json): records each event. */
public class plugin extends BiuPlugin {
    /**
     * Each entry is the method's name, for example "LoginSuccess"; the maps, activities and
     * intents passed in are not recorded.
     */
    public static final List<String> Events = new ArrayList<String>();

    @Override public void Init() { Events.add("Init"); }
    @Override public void LoginSuccess(Map<String, Object> p) { Events.add("LoginSuccess"); }
    @Override public void StartPay(Map<String, Object> p) { Events.add("StartPay"); }
    @Override public void Logout() { Events.add("Logout"); }
    @Override public void CreateRole(Map<String, Object> p) { Events.add("CreateRole"); }
    @Override public void EnterServer(Map<String, Object> p) { Events.add("EnterServer"); }
    @Override public void LevelUp(Map<String, Object> p) { Events.add("LevelUp"); }
    @Override public void onExit() { Events.add("onExit"); }
    @Override public void onStart(Activity ac) { Events.add("onStart"); }
    @Override public void onRestart(Activity ac) { Events.add("onRestart"); }
    @Override public void onResume(Activity ac) { Events.add("onResume"); }
    @Override public void onPause(Activity ac) { Events.add("onPause"); }
    @Override public void onStop(Activity ac) { Events.add("onStop"); }
    @Override public void onNewIntent(Activity ac, Intent i) { Events.add("onNewIntent"); }
    @Override public void onActivityResult(Activity ac, int r, int c, Intent d) { Events.add("onActivityResult"); }
    @Override public void onDestroy(Activity ac) { Events.add("onDestroy"); }
}
