/*
 * A singleton that, once given an Activity and a BanCall, polls the ban check for the current
 * account on a java.util.Timer. It calls BanCall.TriBan when the server answers with error code
 * 2001 or 2002. ReStoreReport starts or restarts polling and StopReport ends it.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.BanCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.request.RequestAction;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BanManger {
	private static BanManger mInstance = null;
	private Timer mReportTimer = null;
	private BanCall mBanCall = null;
	private Activity mAc = null;

	public static BanManger GetInstance() {
		if (mInstance == null) {
			mInstance = new BanManger();
		}
		return mInstance;
	}

	public void InitBan(Activity ac, BanCall call) {
		mAc = ac;
		mBanCall = call;
	}

	/**
	 * Always cancels any running timer first, so calling it again restarts the schedule. Both
	 * arguments are minutes; for example, 5 and 10 give a first check after 300000 ms and then one
	 * every 600000 ms.
	 */
	public void ReStoreReport(int delayMinutes, int periodMinutes) {
		StopReport();
		if (mReportTimer == null) {
			mReportTimer = new Timer();
			mReportTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread and reads SdkComm.Current_AccoutId at each tick, so
					// an account switch is picked up without rescheduling. InitBan must have run
					// before the first tick.
					RequestAction.RequestCheckBan(mAc, SdkComm.Current_AccoutId,
							new IRequesCall() {

								@Override
								public void OnApiSuccessCallback(int statuscode,
										String msg, Map<String, Object> data) {
								}

								@Override
								public void OnApiFailueCallback(int errorcode,
										String msg, Map<String, Object> data) {
									if (errorcode == 2001 || errorcode == 2002) {
										mBanCall.TriBan();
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
			}, delayMinutes * 60 * 1000, periodMinutes * 60 * 1000);
		}
	}

	public void StopReport() {
		if (mReportTimer != null) {
			mReportTimer.cancel();
			mReportTimer = null;
		}
	}

}
