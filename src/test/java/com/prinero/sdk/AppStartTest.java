/*
 * Tests that application start loads byjuhe_config.json into BiuComm's statics and into the
 * BiuSdkInfo singleton, and tests how the device id is made and kept. One test builds a temporary
 * apk with its own config and hands it to BiuSdkInfo through a context whose resources read that
 * file. The singleton is reset before and after that test so that the shipped config is back in
 * place for the tests that follow.
 */
package com.prinero.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.prinero.sdk.sdkcomm.BiuJuHeApplication;
import com.prinero.sdk.sdkcomm.comm.BiuComm;
import com.prinero.sdk.sdkcomm.comm.BiuSdkInfo;
import com.prinero.sdk.sdkcomm.util.BiuDeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app start loads the config; the device id. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationLoadsConfigIntoBiuComm() throws Exception {
        // Robolectric creates the manifest's application class, and that class loads the config
        // before any test runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BiuJuHeApplication);
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("byjuhe_config.json");
        // The "\\A" delimiter makes the Scanner return the whole stream as one token.
        JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        JSONObject base = config.getJSONObject("base");
        // Each BiuComm static must equal the matching key of the config's base section.
        assertEquals(base.getString("appid"), BiuComm.Appid);
        assertEquals(base.getString("appkey"), BiuComm.Appkey);
        assertEquals(base.getString("zhuanfuid"), BiuComm.ZhuanFuId);
        assertEquals(base.getString("channelid"), BiuComm.ChannelId);
        BiuSdkInfo info = BiuSdkInfo.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(config.getJSONObject("sdkparams").getString("pay_url"), info.GetSdkParams().get("pay_url"));
        JSONArray plugins = config.getJSONArray("plugins");
        // Every entry of the plugins array becomes one item of the plugin list.
        assertEquals(plugins.length(), info.GetPluginList().size());
    }

    /** A config without the sdkparams section still loads its base params and plugins. */
    @Test
    public void configWithoutSdkParamsStillLoadsPlugins() throws Exception {
        // The zip holds only assets/byjuhe_config.json, whose config has base and plugins but no
        // sdkparams section.
        File apk = File.createTempFile("config", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/byjuhe_config.json"));
            out.write("{\"base\": {\"appid\": \"7\"}, \"plugins\": [{\"name\": \"demo\", \"sdkparams\": {}}]}".getBytes("UTF-8"));
        }
        // An AssetManager over the zip gives Resources whose assets come from that file alone.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Context app = RuntimeEnvironment.getApplication();
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Clears the singleton so that getInstance reads the config again instead of returning the
        // instance made at start.
        JuheTestBase.SetStatic(BiuSdkInfo.class, null);
        try {
            // Only getResources is overridden, so the config is reached through those resources.
            BiuSdkInfo info = BiuSdkInfo.getInstance(new ContextWrapper(app) {
                @Override
                public Resources getResources() {
                    return resources;
                }
            });
            assertEquals("7", info.GetBaseParams().get("appid"));
            // A missing sdkparams section gives an empty map, and the plugin entry still loads by
            // name.
            assertTrue(info.GetSdkParams().isEmpty());
            assertEquals(Collections.singletonList("demo"), info.GetPluginList());
        } finally {
            // Rebuilds the singleton from the real application so later tests see the shipped
            // config again.
            JuheTestBase.SetStatic(BiuSdkInfo.class, null);
            BiuSdkInfo.getInstance(app);
        }
    }

    @Test
    public void facNoMadeOnceThenReusedUntilCleared() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String first = BiuDeviceUtil.GetFacNo(activity);
        // The device id is "bjh_" followed by 32 lowercase hex digits.
        assertTrue(first.matches("bjh_[0-9a-f]{32}"));
        assertEquals(first, BiuDeviceUtil.GetFacNo(activity));
        BiuDeviceUtil.ClearFacNo(activity);
        // After ClearFacNo the next call makes a new id instead of returning the old one.
        assertNotEquals(first, BiuDeviceUtil.GetFacNo(activity));
    }
}
