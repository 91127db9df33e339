/*
 * Shows a top-centred waiting dialog with an animated icon and a cancel control during a fast
 * login, and hides it on request. Like RequestWaitLoginControl, it keeps one lazily created
 * instance, and ShowLoading hides any earlier dialog before building a new one for the activity.
 * Tapping the cancel control forwards to WaitLoginCall.OnclickChange.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

public class WaitLoginChangeControl implements DialogInterface.OnCancelListener {
	private Dialog mDialog;
	private static WaitLoginChangeControl mInstance;

	public static WaitLoginChangeControl getInstance() {
		if (mInstance == null) {
			mInstance = new WaitLoginChangeControl();
		}
		return mInstance;
	}

	public synchronized void ShowLoading(Activity context, final WaitLoginCall call) {
		// Holds both this instance's lock and the activity's lock, so overlapping show calls for
		// the same activity run one after another.
		synchronized (context) {
			HideLoading();
			// A finishing activity gets no new dialog; the call ends once any earlier one is
			// hidden.
			if (context instanceof Activity && context.isFinishing()) {
				return;
			}
			mDialog = new Dialog(context, ResUtil.GetStyleId(context, "BiuDialog"));
			// Hides the navigation bar now and re-applies the immersive flags on every system UI
			// change, using sticky immersive mode from KitKat on and low profile before it.
			mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					int systemUiFlags = 0;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						systemUiFlags |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 黏性模式
					} else {
						systemUiFlags |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
							| View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
					mDialog.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
				}
			});

			View view = ResUtil.GetLayout(context, "biu_fast_login_dialog");
			mDialog.setContentView(view);
			// Back press can't cancel the dialog; it goes away only through HideLoading or the
			// next ShowLoading.
			mDialog.setCancelable(false);
			mDialog.setOnCancelListener(this);
			mDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			ImageView waitImage = (ImageView) mDialog.getWindow().findViewById(
					ResUtil.GetId(context, "biu_fast_login_wait"));
			// The image's drawable must be an AnimationDrawable, or this cast throws
			// ClassCastException.
			AnimationDrawable waitAnimation = (AnimationDrawable) waitImage.getDrawable();
			waitAnimation.start();
			mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_fast_login_cancle"))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (call != null) {
								call.OnclickChange();
							}
						}
					});
			mDialog.show();
			// Fixes the window at 350 by 150 dip once it is shown.
			mDialog.getWindow().setLayout(PixValue.dip.valueOf(350), PixValue.dip.valueOf(150));
		}
	}

	/**
	 * Dismisses only a dialog that is still showing and logs any dismiss error. mDialog keeps the
	 * dismissed dialog until the next ShowLoading replaces it.
	 */
	public synchronized void HideLoading() {
		try{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}catch(Exception e){
			BiuLog.e("dimiss waitlogin loading error " + e.getMessage(), e);
		}
	}

	/**
	 * Empty body, so a cancel triggers nothing here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
