/*
 * Shows one uncancellable exit confirmation at a time, and a dialog already open is dismissed when
 * a new one is shown. The confirm and cancel buttons each dismiss the dialog, then call
 * OnExitSuccess or OnExitCancel.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lanmera.hlsdk.inf.ExitCall;
import com.lanmera.hlsdk.util.ResUtil;

/**
 * 退出确认框: 退出回调 OnExitSuccess, 取消回调 OnExitCancel
 */
public class ExitDialog {
	private static ExitDialog mInstance = null;
	private Dialog mDialog;

	public static ExitDialog getInstance() {
		if (mInstance == null) {
			mInstance = new ExitDialog();
		}
		return mInstance;
	}

	public void ShowDialog(final Activity ac, final ExitCall call) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = new Dialog(ac, ResUtil.GetStyleId(ac, "BiuDialog"));
		mDialog.setContentView(ResUtil.GetLayoutId(ac, "biu_exit_dialog"));
		// Because the dialog is not cancelable, back or an outside tap cannot close it; only the
		// two buttons can, and each fires its callback.
		mDialog.setCancelable(false);
		mDialog.findViewById(ResUtil.GetId(ac, "biu_exit_confirm")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				call.OnExitSuccess();
			}
		});
		mDialog.findViewById(ResUtil.GetId(ac, "biu_exit_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				call.OnExitCancel();
			}
		});
		mDialog.show();
	}
}
