/*
 * Reports an emulator when any Build field holds one of the listed markers, such as a fingerprint
 * starting with "generic" or hardware containing "goldfish"; all checks are case-sensitive.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测
 */
public class CheckSimulator {
	/**
	 * 设备信息带有模拟器特征时为 true
	 */
	public static boolean isSimulator(Context context) {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
				|| Build.PRODUCT.contains("sdk");
	}
}
