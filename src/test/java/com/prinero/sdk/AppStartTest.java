package com.prinero.sdk;

import android.app.Activity;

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

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** P1: the app start loads the config; P10: the device id. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationLoadsConfigIntoBiuComm() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BiuJuHeApplication);
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("byjuhe_config.json");
        JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        JSONObject base = config.getJSONObject("base");
        assertEquals(base.getString("appid"), BiuComm.Appid);
        assertEquals(base.getString("appkey"), BiuComm.Appkey);
        assertEquals(base.getString("zhuanfuid"), BiuComm.ZhuanFuId);
        assertEquals(base.getString("channelid"), BiuComm.ChannelId);
        BiuSdkInfo info = BiuSdkInfo.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(config.getJSONObject("sdkparams").getString("pay_url"), info.GetSdkParams().get("pay_url"));
        JSONArray plugins = config.getJSONArray("plugins");
        assertEquals(plugins.length(), info.GetPluginList().size());
    }

    @Test
    public void facNoMadeOnceThenReusedUntilCleared() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String first = BiuDeviceUtil.GetFacNo(activity);
        assertTrue(first.matches("bjh_[0-9a-f]{32}"));
        assertEquals(first, BiuDeviceUtil.GetFacNo(activity));
        BiuDeviceUtil.ClearFacNo(activity);
        assertNotEquals(first, BiuDeviceUtil.GetFacNo(activity));
    }
}
