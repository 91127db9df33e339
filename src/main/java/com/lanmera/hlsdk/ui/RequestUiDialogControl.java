/*
 * Keeps at most one modal loading dialog for requests in a lazily made singleton: ShowLoading
 * first hides any dialog still open, then builds a fresh one that cannot be cancelled, and
 * HideLoading closes it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;

/**
 * 请求时的加载框, 同时最多一个
 */
public class RequestUiDialogControl {
	private Dialog mDialog;
	private static RequestUiDialogControl mInstance;

	public static RequestUiDialogControl getInstance() {
		if (mInstance == null) {
			mInstance = new RequestUiDialogControl();
		}
		return mInstance;
	}

	public synchronized void ShowLoading(Activity ac) {
		HideLoading();
		// A finishing activity cannot host a new dialog, so nothing is shown; the earlier dialog
		// was already hidden above.
		if (ac.isFinishing()) {
			return;
		}
		mDialog = new Dialog(ac, ResUtil.GetStyleId(ac, "BiuDialog"));
		mDialog.setContentView(ResUtil.GetLayout(ac, "biu_request_loading"));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public synchronized void HideLoading() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			// Dismiss errors are logged rather than thrown, so callers can always call
			// HideLoading.
			BiuLog.e("dimiss request loading error " + e.getMessage(), e);
		}
	}
}
