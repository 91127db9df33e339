/*
 * Reads the aggregation config JSON from the app's assets once and exposes its sections: base and
 * sdk parameters as maps, plugin names in file order, and each plugin's parameters keyed by name.
 * getInstance builds the object on its first call; later calls return that object and ignore their
 * context. IO and JSON failures are logged rather than thrown, leaving whatever was filled before
 * the failure.
 */
package com.prinero.sdk.sdkcomm.comm;

import android.content.Context;

import com.prinero.sdk.sdkcomm.util.BiuUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiuSdkInfo {
    private Context mContext = null;

    /**
     * 单例类
     */
    private static BiuSdkInfo mInstance = null;

    //载入插件信息
    private static List<String> mPlugins;
    /**
     * Keyed by plugin name, so a name declared twice keeps only its last parameters, while
     * mPlugins lists it twice.
     */
    private static Map<String, Map<String, Object>> mPluginParams;
    private static Map<String, Object> mBaseParams;
    private static Map<String, Object> mSdkParams;

    private BiuSdkInfo(Context context) {
        this.mContext = context;
        // Empty defaults are set before reading, so the map and list getters return empty
        // collections rather than null when the asset is missing or a section is absent.
        mBaseParams = new HashMap<String, Object>();
        mSdkParams = new HashMap<String, Object>();
        mPlugins = new LinkedList<String>();
        mPluginParams = new HashMap<String, Map<String, Object>>();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(BiuContant.JuheConfigFile));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer content = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                content.append(line);
            }
            bufReader.close();

            JSONObject config = new JSONObject(content.toString());
            // A missing section is skipped and keeps its empty default.
            if(config.opt(BiuCommConfig.JuheBaseParamsKey) != null){
                // The section is serialized back to text with toString and then converted to a map
                // by BiuUtil.GetMapForJsonString.
                mBaseParams = BiuUtil.GetMapForJsonString(config.get(BiuCommConfig.JuheBaseParamsKey).toString());
            }

            if(config.opt(BiuCommConfig.SdkParamsKey) != null){
                mSdkParams = BiuUtil.GetMapForJsonString(config.get(BiuCommConfig.SdkParamsKey).toString());
            }
            if(config.opt(BiuCommConfig.PluginDeclareKey) != null){
                JSONArray pluginArray = config.getJSONArray(BiuCommConfig.PluginDeclareKey);
                for (int i = 0; i < pluginArray.length(); i++) {
                    // Each element must be a JSON object with a name key; a missing name or
                    // sdkparams key throws JSONException, which ends the loop with the earlier
                    // plugins kept.
                    JSONObject joPlugin = (JSONObject) pluginArray.get(i);
                    String pluginName = joPlugin.getString(BiuCommConfig.PluginNameKey);
                    mPlugins.add(pluginName);
                    Map<String, Object> pluginParams = BiuUtil.GetMapForJsonString(joPlugin.get(BiuCommConfig.PluginParamsKey).toString());
                    mPluginParams.put(pluginName, pluginParams);
                }
            }
        } catch (IOException e) {
            BiuLog.e("sdkinfo init io error:" + e.getMessage(), e);
        } catch (JSONException e) {
            BiuLog.e("sdkinfo init json error:" + e.getMessage(), e);
        }
    }

    /**
     * 单例模式
     */
    public static BiuSdkInfo getInstance(Context context) {
        // Created lazily on the first call; the context passed on that call is the one kept.
        if (mInstance == null) {
            mInstance = new BiuSdkInfo(context);
        }
        return mInstance;
    }

    public List<String> GetPluginList() {
        return mPlugins;
    }

    public Map<String, Object> GetPluginParams(String plugin) {
        // Returns null for a name the file did not declare.
        return mPluginParams.get(plugin);
    }

    public Map<String, Object> GetBaseParams() {
        return mBaseParams;
    }

    public Map<String, Object> GetSdkParams() {
        return mSdkParams;
    }

}
