/*
 * Shared static helpers: JSON text to map, MD5 hex, package name and version, strings kept in the
 * private biu_sdk SharedPreferences file, and file deletion under external storage. A preference
 * read gives "" for a missing key, and writes use commit, so they are stored before the call
 * returns.
 */
package com.prinero.sdk.sdkcomm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.prinero.sdk.sdkcomm.comm.BiuLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Utils extends this class, so every helper here can also be called through Utils.
 */
public class BiuUtil {
    /**
     * Name of the preference file; changing it makes every saved value unreachable.
     */
    private static final String PreferencesName = "biu_sdk";

    /**
     * Top-level keys of a JSON object; nested objects stay JSON, so toString gives JSON again.
     * Text that is no JSON object gives null.
     */
    public static Map<String, Object> GetMapForJsonString(String json) {
        try {
            // The constructor throws JSONException for text that is not a JSON object, such as
            // "[1]" or "abc", and the method then returns null.
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types: a small whole number such as 1 comes back as
                // an Integer, and a JSON null as JSONObject.NULL, not Java null.
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            BiuLog.e("json to map error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes.
     */
    public static String GetMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as positive, and %032x pads with leading zeros, so
            // a digest starting with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            BiuLog.e("md5 error:" + e.getMessage(), e);
            return "";
        }
    }

    public static String stringToMD5(String str) {
        // Same result as GetMd5 under a second name.
        return GetMd5(str);
    }

    public static String GetPackageName(Context context) {
        return context.getPackageName();
    }

    public static String GetPackageVer(Context context) {
        try {
            // Gives "" when the app's own package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static SharedPreferences Preferences(Context context) {
        return context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
    }

    public static String GetPreferences(Context context, String key) {
        return Preferences(context).getString(key, "");
    }

    public static void SetPreferences(Context context, String key, String value) {
        Preferences(context).edit().putString(key, value).commit();
    }

    public static void DeletePreferences(Context context, String key) {
        Preferences(context).edit().remove(key).commit();
    }

    /**
     * Deletes a file under external storage, given its path there.
     */
    public static void DeleteFileStrFromExternal(Context context, String path) {
        // The path is relative to the external storage root; a missing file is skipped, and a
        // failed delete is only logged.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (file.exists() && !file.delete()) {
            BiuLog.e("delete file error:" + file.getPath());
        }
    }
}
