/*
 * Reads device identifiers and build details, and keeps a generated per-install id in preferences.
 * GetFacNo returns the stored id, or creates one by hashing the time, GetDeviceInfo and a random
 * number with MD5. ClearFacNo deletes it so that the next call makes a fresh one. The IMEI and
 * Android ID getters return an empty string when the value cannot be read, while the MAC getter
 * passes on whatever getMacAddress returns.
 */
package com.prinero.sdk.sdkcomm.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.prinero.sdk.sdkcomm.comm.BiuContant;
import com.prinero.sdk.sdkcomm.comm.BiuLog;

import java.util.Random;

/**
 * Device related information.
 */
public class BiuDeviceUtil {
    /**
     * 获取facNo
     */
    public static String GetFacNo(Activity context) {
        String did = BiuUtil.GetPreferences(context, BiuContant.FacNo_Key);
        if (did.equals("")) {
            StringBuffer strb = new StringBuffer();
            strb.append(System.currentTimeMillis());
            strb.append(BiuDeviceUtil.GetDeviceInfo(context));
            // A random value in 0..999 is added so that two installs started in the same
            // millisecond on identical builds are unlikely to get the same id.
            int randNum = new Random().nextInt(1000);            // 生成随机数字
            strb.append("" + randNum);
            // The stored id is "bjh_" followed by the MD5 result of the joined text. For example,
            // the millis, then GetDeviceInfo's slash-joined string, then 42.
            did = "bjh_" + BiuUtil.stringToMD5(strb.toString());
            BiuUtil.SetPreferences(context, BiuContant.FacNo_Key, did);
        }
        if (did.equals("")) {
            did = BiuDeviceUtil.GetImei(context);
        }
        return did;
    }

    /**
     * 清理Facno相关持久化文件
     */
    public static void ClearFacNo(Activity context){
        BiuUtil.DeleteFileStrFromExternal(context, BiuContant.DeviceSavePath);
        // Both the external file and the preference entry are removed, so GetFacNo generates a new
        // id next time.
        BiuUtil.DeletePreferences(context, BiuContant.FacNo_Key);

    }

    /**
     * Returns IMEI or an empty string.
     */
    @SuppressLint("WrongConstant")
    public static String GetImei(Context context) {
        String imei = "";


        boolean canGetImei = true;
        // From Android 10 (Q) on, the IMEI is not read at all and an empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return imei;
        } else {
            // The runtime permission check applies only when both the app's target SDK and the
            // running system are Android 6.0 (M) or later. In older combinations the permission is
            // granted at install.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    canGetImei = false;
                    BiuLog.d("can not read phone state");
                }
            }
            if (canGetImei) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // A missing service, a missing permission or any exception gives an empty
                    // string, and a null from getDeviceId is also mapped to empty at the end.
                    if (telephonyManager == null) {
                        return "";
                    }
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return imei;
                    }
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    return "";
                }
            }
        }

        return imei != null ? imei : "";
    }



    /**
     * Returns the Android ID or an empty string.
     */
    @SuppressLint("HardwareIds")
    public static String GetAndroidId(Context context) {
        String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (str != null) {
            return str;
        }
        return "";
    }

    /**
     * WLAN MAC Address string
     */
    public static String GetMacAddress(Context context) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }



    /**
     * Version string.
     */
    public static String GetDeviceVer(Context context) {
        // The context is not used; the running system's release string is returned.
        return Build.VERSION.RELEASE;
    }

    /**
     * Get device information.
     */
    public static String GetDeviceInfo(Context context) {
        // Example output: M/X1/hw/host/ID1/9/28 for maker M, model X1, Android 9 at API level 28.
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.HARDWARE + "/" + Build.HOST + "/" + Build.ID
                + "/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

}
