/*
 * Converts dip to pixels with the system display density, rounding: 10 dip at density 1.5 gives
 * 15.
 */
package com.lanmera.hlsdk.util;

import android.content.res.Resources;

/**
 * 尺寸换算: PixValue.dip.valueOf(n) 为 n dip 对应的像素
 */
public enum PixValue {
	dip;

	public int valueOf(int value) {
		return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
	}
}
