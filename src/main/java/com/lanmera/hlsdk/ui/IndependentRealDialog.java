/*
 * Collects a name and an ID card number, then sends them with SdkComm.Current_AccoutId through
 * RequestAction.Request_Real. When the server accepts them, they are recorded in SdkComm before
 * OnRealSuccess is called. Cancel closes at once with OnRealCancle, and every other outcome leaves
 * the dialog open with a toast. Both exits go through Close, which also clears
 * SdkComm.Current_ShowReal.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

/**
 * 独立的实名认证框: 姓名和身份证号提交后回调 OnRealSuccess, 取消回调 OnRealCancle
 */
public class IndependentRealDialog extends Dialog implements View.OnClickListener {
	private Activity mAc;
	private RealCall mCall;
	private EditText mName;
	private EditText mIdCard;

	public IndependentRealDialog(Activity ac, int themeResId, RealCall call) {
		super(ac, themeResId);
		mAc = ac;
		mCall = call;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc, "biu_real_dialog"));
		// The fields are bound only here, so mName and mIdCard stay null until the dialog has been
		// shown.
		mName = (EditText) findViewById(ResUtil.GetId(mAc, "biu_real_dialog_name"));
		mIdCard = (EditText) findViewById(ResUtil.GetId(mAc, "biu_real_dialog_idcard"));
		findViewById(ResUtil.GetId(mAc, "biu_real_dialog_commit")).setOnClickListener(this);
		findViewById(ResUtil.GetId(mAc, "biu_real_dialog_cancel")).setOnClickListener(this);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Only cancel is checked by id; any other click, namely commit, takes the submit path.
		if (v.getId() == ResUtil.GetId(mAc, "biu_real_dialog_cancel")) {
			Close();
			mCall.OnRealCancle();
			return;
		}
		final String name = mName.getText().toString().trim();
		final String idCard = mIdCard.getText().toString().trim();
		// Inputs are trimmed first, so "  " counts as empty and a blank name or ID is never sent.
		if (name.length() == 0) {
			ShowMsg(ResUtil.GetString(mAc, "biu_error_peoplename_nil"));
			return;
		}
		if (idCard.length() == 0) {
			ShowMsg(ResUtil.GetString(mAc, "biu_error_idcard_nil"));
			return;
		}
		RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, name, idCard, new IRequesCall() {
			@Override
			public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
				Done(name, idCard);
			}

			@Override
			public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
				// The server message is always shown; code 201 also counts as success and closes
				// the dialog.
				ShowMsg(msg);
				// 201: 已实名, 与成功相同
				if (code == 201) {
					Done(name, idCard);
				}
			}

			@Override
			public void OnNetWorkErrCallback() {
				ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
			}

			@Override
			public void OnUnKnowError(String msg) {
				ShowMsg(msg);
			}
		});
	}

	/**
	 * SdkComm is updated before Close and the callback, so Current_AlreadyReal is already true
	 * when OnRealSuccess runs.
	 */
	private void Done(String name, String idCard) {
		SdkComm.Current_PeopleName = name;
		SdkComm.Current_IdCard = idCard;
		SdkComm.Current_AlreadyReal = true;
		Close();
		mCall.OnRealSuccess();
	}

	private void Close() {
		SdkComm.Current_ShowReal = false;
		dismiss();
	}

	private void ShowMsg(String msg) {
		Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
	}
}
