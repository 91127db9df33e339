/*
 * Reads the platform configuration from the app asset biu_platform_config.json at construction. It
 * exposes the selected PlatForm and a parameter map as public fields. Any read or parse failure is
 * logged and leaves the defaults in place.
 */
package com.lanmera.hlsdk.entity;

import android.content.Context;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformInfo {

	public static enum PlatForm {
		/**
		 * Ids run from 0 to 10 in declaration order, so each mId equals ordinal(). The constructor
		 * indexes values() by id and PluginManger reports ordinal(), and both rely on that order.
		 */
		NONE(0), Toutiao(1), GDT(2), KuaiShou(3), BaiDu(4), // 百度
		Zn1(5), Zn2(6), UC(7), Zn3(8), Zn4(9), ZiRan(10);// 自然量
		private int mId;

		PlatForm(int id) {
			this.mId = id;
		}
	}

	public PlatformInfo(Context ctx) {
		try {
			// The defaults are set before any I/O, so a missing asset or bad JSON still leaves
			// ZiRan and an empty map.
			mPlatform = PlatForm.ZiRan;
			mParams = new HashMap<String, Object>();
			StringBuffer sb = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(ctx.getResources()
					.getAssets().open("biu_platform_config.json"));
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			JSONObject json = new JSONObject(sb.toString());
			// Ids outside 0..10 keep ZiRan; for example, platformid 3 selects values()[3], which
			// is KuaiShou. A missing key throws and is caught below.
			if (json.getInt("platformid") >= 0
					&& json.getInt("platformid") <= 10) {
				mPlatform = PlatForm.values()[json.getInt("platformid")];
			}
			// "params" holds a JSON string that Utils turns into the map. If it is missing, the
			// platform already chosen is kept, but the map stays empty.
			mParams = Utils.GetMapForJsonString(json.getString("params"));
		} catch (Exception e) {
			BiuLog.e("read platformcofig error " + e.getMessage(), e);
		}
	}

	public PlatForm mPlatform;
	public Map<String, Object> mParams;
}
