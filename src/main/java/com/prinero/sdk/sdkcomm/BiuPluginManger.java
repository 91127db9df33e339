/*
 * Loads plugin classes named in the SDK's plugin list, builds one instance of each by reflection,
 * and hands each its own parameters and the entrance object. It then relays app lifecycle,
 * account, payment and role events to every loaded plugin in load order. All state is the shared
 * singleton's mPlugins list, which stays null until InitBaseInfo runs. Every relay method checks
 * for null and does nothing before that, so InitBaseInfo must be called first for any event to
 * reach a plugin. Names that fail to load are logged and skipped rather than stopping the rest.
 */
package com.prinero.sdk.sdkcomm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.comm.BiuSdkInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BiuPluginManger {
    /**
     * Created lazily by GetInstance and then reused, so every caller shares one plugin list.
     */
    private static BiuPluginManger mInstance = null;

    // 插件包名
    private static final String mPluginPackName = "com.byjuhe.sdk.plugins";

    /**
     * Null means loading has not happened yet; once set it holds the plugins that loaded, in the
     * order their names appear in the plugin list, which is the order every relay method calls
     * them.
     */
    private List<BiuPlugin> mPlugins = null;

    /**
     * 获取单列
     */
    public static BiuPluginManger GetInstance() {
        if (mInstance == null) {
            mInstance = new BiuPluginManger();
        }

        return mInstance;
    }

    public void InitBaseInfo(Context context, BiuJuHeEntrance juhe) {
        // The list is created before LoadPlugins runs, so even when no plugin loads it is non-null
        // and empty, and a second call neither reloads nor duplicates plugins.
        if (mPlugins == null) {
            mPlugins = new LinkedList<BiuPlugin>();
            LoadPlugins(context, juhe);
        }
    }

    private void LoadPlugins(Context context, BiuJuHeEntrance juhe) {
        // Plugins are looked up through this class's own loader, so their classes must be
        // reachable from the same class path as the manager.
        ClassLoader loader = getClass().getClassLoader();

        // 载入类，实例化，添加到插件链表
        List<String> plugins = BiuSdkInfo.getInstance(context).GetPluginList();

        // With no configured names the method returns and the list stays empty.
        if (plugins == null || plugins.size() <= 0) {
            return;
        }

        for (int i = 0; i < plugins.size(); i++) {
            String plugName = plugins.get(i);
            // For a name foo the class looked up is mPluginPackName + ".foo.plugin", so each
            // plugin lives in its own subpackage under the constant prefix in a class named
            // plugin.
            String clazzPath = mPluginPackName + "." + plugName + ".plugin";
            try {
                Class childClass = loader.loadClass(clazzPath);

                // newInstance needs an accessible no-argument constructor; the cast raises
                // ClassCastException for a class that is not a BiuPlugin, and none of the catches
                // below handle that.
                BiuPlugin plugin = (BiuPlugin) childClass.newInstance();

                // Parameters are fetched with the same short name used to build the class path,
                // and the plugin is set up before it joins the list, so every listed plugin has
                // had InitBaseInfo called.
                plugin.InitBaseInfo(BiuSdkInfo.getInstance(context).GetPluginParams(plugName), juhe);

                mPlugins.add(plugin);
            }
            catch (ClassNotFoundException e) {
                BiuLog.e("load plugins ClassNotFound:" + e.getMessage(), e);
            }
            catch (IllegalAccessException e) {
                BiuLog.e("load plugins IllegalAccess:" + e.getMessage(), e);
            }
            catch (InstantiationException e) {
                BiuLog.e("load plugins Instantiation:" + e.getMessage(), e);
            }
        }
    }

    public void ApplicationInit(Application applicaton) {
        // Before InitBaseInfo the list is null and this call is a no-op; the same check guards
        // each relay method below.
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.ApplicationInit(applicaton);
            }
        }
    }

    public void Init() {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.Init();
            }
        }
    }

    public void RefreshActivity(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.RefreshActivity(ac);
            }
        }
    }

    public void LoginSuccess(Map<String, Object> userInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.LoginSuccess(userInfo);
            }
        }
    }

    public void RegisterSuccess(Map<String, Object> userInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                // The plugin-side method is spelled RegiserSuccess; the manager's RegisterSuccess
                // forwards to it unchanged.
                plugin.RegiserSuccess(userInfo);
            }
        }
    }

    /**
     * The same payInfo map object is passed to every plugin, so a change one plugin makes to it is
     * seen by the plugins after it.
     */
    public void StartPay(Map<String, Object> payInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.StartPay(payInfo);
            }
        }
    }

    public void PaySuccess(Map<String, Object> payInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.PaySuccess(payInfo);
            }
        }
    }

    public void Logout() {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.Logout();
            }
        }
    }

    public void CreateRole(Map<String, Object> roleInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.CreateRole(roleInfo);
            }
        }
    }

    public void LevelUp(Map<String, Object> roleInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.LevelUp(roleInfo);
            }
        }
    }

    public void EnterServer(Map<String, Object> roleInfo) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.EnterServer(roleInfo);
            }
        }
    }

    public void onPause(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onPause(ac);
            }
        }
    }

    public void onResume(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onResume(ac);
            }
        }
    }

    public void onStart(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onStart(ac);
            }
        }
    }

    public void onRestart(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onRestart(ac);
            }
        }
    }

    public void onDestroy(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onDestroy(ac);
            }
        }
    }

    public void onStop(Activity ac) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onStop(ac);
            }
        }
    }

    /**
     * Unlike the other lifecycle relays, onExit takes no Activity argument.
     */
    public void onExit() {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onExit();
            }
        }
    }

    /**
     * Codes and data pass through unchanged to every plugin, whichever plugin or screen started
     * the request.
     */
    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onActivityResult(ac, requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent(Activity ac, Intent data) {
        if (mPlugins != null) {
            Iterator<BiuPlugin> itPlugin = mPlugins.iterator();
            while (itPlugin.hasNext()) {
                BiuPlugin plugin = itPlugin.next();
                plugin.onNewIntent(ac, data);
            }
        }
    }

}
