/*
 * A singleton that periodically reports the current account's play time and turns the server reply
 * into an action code for LimitCall. StartReport schedules the reports on a java.util.Timer, first
 * after 180 seconds and then every periodmin minutes, and StopReport cancels them. InitLimit must
 * supply the Activity and the callback first.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.LimitCall;
import com.lanmera.hlsdk.request.RequestAction;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LimitManger {
	private static LimitManger mInstance = null;
	private Timer mReportTimer = null;
	private LimitCall mLimitCall = null;
	private Activity mAc = null;
	private String mUid = null;
	/**
	 * True while a timer started by StartReport is active; it is flipped on start and again on
	 * stop.
	 */
	boolean mIsReport = false;

	public static LimitManger GetInstance() {
		if (mInstance == null) {
			mInstance = new LimitManger();
		}
		return mInstance;
	}

	public void InitLimit(Activity ac, LimitCall call) {
		mAc = ac;
		mLimitCall = call;
	}

	/**
	 * A second call while the timer runs only stores the new uid and keeps the old schedule and
	 * period.
	 */
	public void StartReport(String uid, int periodmin) {

		this.mUid = uid;
		if (mReportTimer == null) {
			mReportTimer = new Timer();
			mReportTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					RequestAction.RequestReportUserTime(mAc,
							SdkComm.Current_AccoutId, new IRequesCall() {

								@Override
								public void OnApiSuccessCallback(int statuscode,
										String msg, Map<String, Object> data) {
									try {
										// The action comes from the reply's "action" entry and is
										// 0 when that entry is absent. A non-Integer value throws
										// and is logged by the catch below.
										int action = 0;
										if (data.get("action") != null) {
											action = (Integer) data
													.get("action");
										}
										// Action 1 becomes 2 when SdkComm.Current_AlreadyReal is
										// set; for example, a reply with action 1 and that flag
										// true delivers 2.
										if (action == 1
												&& SdkComm.Current_AlreadyReal) {
											action = 2;
										}
										// No action is delivered while SdkComm.Current_ShowReal is
										// set.
										if (!SdkComm.Current_ShowReal) {
											if (mLimitCall != null) {
												mLimitCall.ActionCall(action,
														msg);
											}
										}
									} catch (Exception e) {
										BiuLog.e("login receiver error:"
												+ e.getMessage(), e);
									}
								}

								@Override
								public void OnApiFailueCallback(int errorcode,
										String msg, Map<String, Object> data) {
									// Codes 2001 and 2002 map to action 3 only when
									// SdkComm.CurrentOpenBan is set; other failures and network
									// errors are ignored.
									if (SdkComm.CurrentOpenBan) {
										if (errorcode == 2001
												|| errorcode == 2002) {
											mLimitCall.ActionCall(3, msg);
										}
									}
								}

								@Override
								public void OnNetWorkErrCallback() {
								}

								@Override
								public void OnUnKnowError(String msg) {
								}
							});
				}
			}, 180 * 1000, periodmin * 60 * 1000);
			mIsReport = !mIsReport;
		}
	}

	public void StopReport() {
		if (mReportTimer != null && mIsReport) {
			mIsReport = !mIsReport;
			mReportTimer.cancel();
			mReportTimer = null;
		}
	}
}
