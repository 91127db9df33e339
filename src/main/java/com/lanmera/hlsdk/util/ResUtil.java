/*
 * Adds colour and drawable lookups by name on top of BiuResUtil.GetResId, and builds a two-state
 * checkbox background from two named drawables.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;

import com.prinero.sdk.sdkcomm.util.BiuResUtil;

/**
 * 按名字查找资源: BiuResUtil 的查找, 加上颜色, 图片和勾选框背景
 */
public class ResUtil extends BiuResUtil {
	public static int GetColor(Context context, String name) {
		return context.getResources().getColor(GetResId(context, name, "color"));
	}

	public static Drawable GetDrawable(Context context, String name) {
		return context.getResources().getDrawable(GetResId(context, name, "drawable"));
	}

	/**
	 * 勾选框背景: 未勾选时 uncheckName, 勾选时 checkName
	 */
	public static void SetCheckBoxBackGround(Context context, CheckBox box, String uncheckName, String checkName) {
		StateListDrawable states = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, so the checked state must come
		// before the empty catch-all, or the unchecked image would always show.
		states.addState(new int[] { android.R.attr.state_checked }, GetDrawable(context, checkName));
		states.addState(new int[] {}, GetDrawable(context, uncheckName));
		// Clearing the button image leaves only the background to show the state.
		box.setButtonDrawable(null);
		box.setBackgroundDrawable(states);
	}
}
