/*
 * Shows an uncancellable ten-second countdown dialog, then dismisses it and calls Continue. The
 * dialog text is the mMsgName string formatted with the seconds left. Each class keeps its own
 * single instance, and a dialog that is already showing is stopped and replaced before a new one
 * starts.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.util.ResUtil;

/**
 * 下线倒计时框: 显示提示和剩余秒数, 倒计时结束后回调 Continue
 */
public class ExitCutdownControl {
	private static ExitCutdownControl mInstance = null;
	private Dialog mDialog;
	private CountDownTimer mTimer;
	// 提示文字的资源名, 带一个秒数参数
	private String mMsgName;

	protected ExitCutdownControl(String msgName) {
		mMsgName = msgName;
	}

	public static ExitCutdownControl getInstance() {
		if (mInstance == null) {
			mInstance = new ExitCutdownControl("biu_exit_cutdown_msg");
		}
		return mInstance;
	}

	public void ShowDialog(final Activity ac, final ExitCutDownCall call) {
		// The old timer is cancelled first; otherwise its onFinish would dismiss the new dialog
		// through mDialog and call the old callback.
		if (mDialog != null && mDialog.isShowing()) {
			mTimer.cancel();
			mDialog.dismiss();
		}
		mDialog = new Dialog(ac, ResUtil.GetStyleId(ac, "BiuDialog"));
		mDialog.setContentView(ResUtil.GetLayoutId(ac, "biu_cutdown_dialog"));
		mDialog.setCancelable(false);
		final TextView msg = (TextView) mDialog.findViewById(ResUtil.GetId(ac, "biu_cutdown_msg"));
		final String format = ResUtil.GetString(ac, mMsgName);
		msg.setText(String.format(format, 10));
		mTimer = new CountDownTimer(10 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: anything from 9001 to 10000 ms shows 10, and 9000
				// shows 9.
				msg.setText(String.format(format, (millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish() {
				mDialog.dismiss();
				call.Continue();
			}
		};
		mDialog.show();
		mTimer.start();
	}
}
