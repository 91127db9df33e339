/*
 * Shows a single top-centred waiting dialog with an animated logo and the user name while an
 * automatic login runs, and removes it on request. getInstance hands out one lazily created
 * instance. ShowLoading first hides any earlier dialog, then builds a new one for the given
 * activity; HideLoading dismisses it and drops the reference. A tap on the logo is forwarded to
 * WaitLoginCall.OnclickUser.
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
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

public class RequestWaitLoginControl implements DialogInterface.OnCancelListener {
	private Dialog mLoginWaitDialog;
	/**
	 * The one shared instance, created on the first getInstance call and kept in this static
	 * field.
	 */
	private static RequestWaitLoginControl mInstance;

	public static RequestWaitLoginControl getInstance() {
		if (mInstance == null) {
			mInstance = new RequestWaitLoginControl();
		}
		return mInstance;
	}

	/*
	 * 显示自动登录
	 */
	public synchronized void ShowLoading(Activity ac, String userName, final WaitLoginCall call) {
		// Holds both this instance's lock (synchronized method) and the activity's lock, so
		// overlapping show calls for the same activity run one after another.
		synchronized (ac) {
			HideLoading();
			// A finishing activity gets no new dialog: the call ends right after the old one is
			// hidden.
			if (ac instanceof Activity &&  ac.isFinishing()) {
				return;
			}
			mLoginWaitDialog = new Dialog(ac, ResUtil.GetStyleId(ac, "BiuDialog"));
			// Hides the navigation bar at once; the listener re-applies the flags whenever the
			// system changes UI visibility. KitKat and later use sticky immersive mode, and older
			// versions fall back to low profile.
			mLoginWaitDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			mLoginWaitDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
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
					mLoginWaitDialog.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
				}
			});


			View view = ResUtil.GetLayout(ac, "biu_login_waitting");
			mLoginWaitDialog.setContentView(view);
			// Back press can't cancel the dialog, so it ends only through HideLoading or the next
			// ShowLoading.
			mLoginWaitDialog.setCancelable(false);
			mLoginWaitDialog.setOnCancelListener(this);
			mLoginWaitDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			ImageView waitImage = (ImageView) mLoginWaitDialog.getWindow().findViewById(
					ResUtil.GetId(ac, "biu_login_wait_relogo"));
			// The image's drawable must be an AnimationDrawable, or this cast throws
			// ClassCastException.
			AnimationDrawable waitAnimation = (AnimationDrawable) waitImage.getDrawable();
			waitAnimation.start();
			TextView nameText = (TextView) mLoginWaitDialog.getWindow().findViewById(
					ResUtil.GetId(ac, "biu_loginwait_user"));
			nameText.setText(userName);
			mLoginWaitDialog.getWindow().findViewById(ResUtil.GetId(ac, "biu_login_wait_logo"))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (call != null) {
								call.OnclickUser();
							}
						}
					});
			mLoginWaitDialog.show();
			// Fixes the window at 350 by 150 dip once it is shown.
			mLoginWaitDialog.getWindow().setLayout(PixValue.dip.valueOf(350), PixValue.dip.valueOf(150));
		}
	}

	/**
	 * With no dialog the checks skip dismiss. The reference is cleared unless dismiss throws; in
	 * that case the error is logged and not rethrown.
	 */
	public synchronized void HideLoading() {
		try{
			if (mLoginWaitDialog != null && mLoginWaitDialog.isShowing()) {
				mLoginWaitDialog.dismiss();
			}
			mLoginWaitDialog = null;
		}catch(Exception e){
			BiuLog.e("dimiss login loading error " + e.getMessage(), e);
		}
	}

	/**
	 * Empty body, so a cancel triggers nothing here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
