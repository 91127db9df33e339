/*
 * Keeps one floating ball per process, attached to the current activity's decor view. Tapping the
 * ball hides it and shows an ExCenterFloat dialog, which reports its closing through
 * OnCloseExCenterFloat so the ball reappears. GetInstance must receive the activity first, because
 * every view here is built on mAc. Switching activities tears down and forgets both views, so they
 * are rebuilt on the new activity.
 */
package com.lanmera.hlsdk.biufloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.FloatReceive;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

/**
 * 悬浮球: 登录后显示在游戏界面左侧, 点击打开控制中心 ExCenterFloat, 控制中心关闭后再显示
 */
public class BiuFloatManger implements FloatReceive, View.OnClickListener {
	private static BiuFloatManger mInstance = null;
	private Activity mAc;
	private TextView mSmallFloat;
	private ExCenterFloat mExCenter;

	/**
	 * A null activity returns the instance unchanged; the very first call needs a real activity,
	 * since mAc starts null.
	 */
	public static BiuFloatManger GetInstance(Activity ac) {
		if (mInstance == null) {
			mInstance = new BiuFloatManger();
		}
		// 换了 Activity 时, 旧界面上的悬浮球和控制中心关闭, 在新的 Activity 上重建
		if (ac != null && ac != mInstance.mAc) {
			mInstance.CloseSmallFloatView();
			mInstance.mAc = ac;
			mInstance.mSmallFloat = null;
			mInstance.mExCenter = null;
		}
		return mInstance;
	}

	/**
	 * 显示悬浮球
	 */
	public void ShowSmallFloatView() {
		// The TextView is built once and kept even after CloseSmallFloatView detaches it, so the
		// next show re-adds the same view with its click listener.
		if (mSmallFloat == null) {
			mSmallFloat = new TextView(mAc);
			mSmallFloat.setTag("biu_float_ball");
			mSmallFloat.setText("Biu");
			mSmallFloat.setGravity(Gravity.CENTER);
			mSmallFloat.setTextColor(ResUtil.GetColor(mAc, "biu_white"));
			mSmallFloat.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "biu_float_ball_bg"));
			mSmallFloat.setOnClickListener(this);
		}
		if (mSmallFloat.getParent() == null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PixValue.dip.valueOf(48), PixValue.dip.valueOf(48),
					Gravity.LEFT | Gravity.TOP);
			// The ball is pinned top-left. Its top margin is SdkComm.Current_TopBar plus
			// PixValue.dip.valueOf(80), so it sits that far below the top bar height recorded in
			// SdkComm.
			params.topMargin = SdkComm.Current_TopBar + PixValue.dip.valueOf(80);
			((ViewGroup) mAc.getWindow().getDecorView()).addView(mSmallFloat, params);
		}
		mSmallFloat.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭悬浮球 (以及打开着的控制中心)
	 */
	public void CloseSmallFloatView() {
		if (mSmallFloat != null && mSmallFloat.getParent() != null) {
			((ViewGroup) mSmallFloat.getParent()).removeView(mSmallFloat);
		}
		if (mExCenter != null && mExCenter.isShowing()) {
			mExCenter.dismiss();
		}
	}

	/**
	 * 点击悬浮球: 隐藏悬浮球, 打开控制中心
	 */
	@Override
	public void onClick(View v) {
		mSmallFloat.setVisibility(View.GONE);
		// The dialog is created once, with this manager as its FloatReceive; later taps reuse it
		// and call ReOpenExCenter after show.
		if (mExCenter == null) {
			mExCenter = new ExCenterFloat(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"), this);
			mExCenter.show();
		} else {
			mExCenter.show();
			mExCenter.ReOpenExCenter();
		}
	}

	@Override
	public void OnCloseExCenterFloat() {
		// A ball that CloseSmallFloatView detached in the meantime stays hidden; only an attached
		// ball becomes visible again.
		if (mSmallFloat != null && mSmallFloat.getParent() != null) {
			mSmallFloat.setVisibility(View.VISIBLE);
		}
	}
}
