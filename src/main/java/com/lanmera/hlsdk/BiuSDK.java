/*
 * Acts as the game-facing entry point of an SDK: the game calls init (or requestPermissions), then
 * login, role reports, pay and exit, and forwards its activity lifecycle here. PrivateInit records
 * the activity and bar heights and checks the app id and key through SdkComm. If they pass, it
 * sets mInitDone and reports success, then starts activation, the customer and pay-method
 * requests, the emulator check and the limit and ban managers. Every public action except the
 * lifecycle hooks shows a toast and stops until mInitDone is set. The login and pay UI controls
 * report back through the EventCall methods, which forward to mGameListener. Most shared results
 * land in SdkComm static fields.
 */
package com.lanmera.hlsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.BanCall;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.ExitCall;
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.inf.IFusionActivitySDK;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.LimitCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.permission.MdPermissionControl;
import com.lanmera.hlsdk.permission.MdPermissionRequestResult;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.BanControl;
import com.lanmera.hlsdk.ui.ExitCutdownControl;
import com.lanmera.hlsdk.ui.ExitDialog;
import com.lanmera.hlsdk.ui.IndependentRealDialog;
import com.lanmera.hlsdk.ui.LoginUiControl;
import com.lanmera.hlsdk.ui.PayUiControl;
import com.lanmera.hlsdk.util.CheckSimulator;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Singleton serving two roles: the lifecycle interface the game forwards to, and the EventCall
 * that LoginUiControl and PayUiControl receive as BiuSDK.this to report login and pay results.
 */
public class BiuSDK implements IFusionActivitySDK, EventCall {

	/**
	 * Created eagerly when the class loads, so getInstance normally just returns this object.
	 */
	private static BiuSDK mInstance = new BiuSDK();
	/**
	 * 最新主Activity
	 */
	private Activity mAc = null;

	/**
	 * 判断是否初始化完成
	 */
	private boolean mInitDone = false;

	/**
	 * 登录界面管理
	 */
	private LoginUiControl mLoginControl = null;

	/**
	 * 支付界面管理
	 */
	private PayUiControl mPayUiControl = null;

	/**
	 * SDK回调切口
	 */
	private SDKListener mGameListener = null;

	/**
	 * 是否需要补报创建角色
	 */
	private boolean mRoleCreateAgain = false;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private BiuSDK() {

	}

	public static BiuSDK getInstance() {

		if (mInstance == null) {
			mInstance = new BiuSDK();
		}
		return mInstance;
	}

	/**
	 * ApplicationInit
	 * @param app application
	 */
	public void ApplicationInit(Application app) {
		// Plugins get the application's base context here, apart from the activity-based init
		// flow.
		PluginManger.GetInstance().InitPlugin(app.getBaseContext());
	}

	/**
	 * 权限申请出口
	 * @param activity activity
	 * @param initParams 初始化参数
	 */
	public void requestPermissions(final Activity activity, final InitParams initParams) {

		//6.0以上处理动态权限申请问题
		if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {

			// A denied permission only shows a toast. Init continues only through
			// PermissinContinue. This path never sets mGameListener, so init results reach the game
			// only if a listener was set by an earlier init call.
			MdPermissionControl.RequestPermissionAsync(activity, new MdPermissionRequestResult() {
				@Override
				public void PermissionGranted(String value) {
				}

				@Override
				public void PermissionDenied(String value) {
					// Only names the missing permission to the user; init is not started from this
					// callback.
					Toast.makeText(activity, "缺少权限:" + value, Toast.LENGTH_LONG).show();
				}

				@Override
				public void PermissinContinue() {
					// The one callback on this path that starts init, whatever was granted or
					// denied before it.
					PrivateInit(activity, initParams);
				}
			});
		} else {
			// Below Android 6.0 there are no runtime permissions to ask for, so init runs at once.
			PrivateInit(activity, initParams);
		}
	}

	/**
	 * 外部初始化接口
	 * @param activity
	 *            当前Activity
	 * @param initParams
	 *            初始化信息
	 * @param gameListener
	 *            聚合SDK回调
	 */
	public void init(final Activity activity, final InitParams initParams, final SDKListener gameListener) {
		// Stored before PrivateInit so that its onInitSuccess or onInitFailed call can reach the
		// game.
		mGameListener = gameListener;
		PrivateInit(activity, initParams);
	}

	/**
	 * 内部初始化
	 * @param activity 当前Activity
	 * @param initParams 初始化信息
	 */
	private void PrivateInit(final Activity activity, final InitParams initParams) {

		BiuLog.d("biusdk init");
		// mAc is the activity later used by delayed tasks, dialogs, limit callbacks and order
		// checks; login updates it too.
		mAc = activity;

		//获取状态栏高度
		GetBarHeight(activity);

		//初始化基础参数
		if (!SdkComm.InitBaseParamss(activity, initParams.app_id, initParams.app_key)) {
			// On bad base params the game gets onInitFailed(1, -1, msg), mInitDone stays false and
			// nothing after this runs: no activation, no limit or ban setup.
			String msg = ResUtil.GetString(activity, "biu_no_init_params_msg");
			if (mGameListener != null) {
				mGameListener.onInitFailed(1, -1, msg);
			}
			Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
			return;
		}

		//初始化成功
		mInitDone = true;
		// Success is reported at once, before activation or the extra settings have come back from
		// the network.
		if (mGameListener != null) {
			mGameListener.onInitSuccess();
		}

		// A non-empty OAID is saved under "biuoaid"; an empty one is replaced by the saved value,
		// so a value from an earlier run can be reused.
		if (!SdkComm.Current_Oaid.equals("")) {
			Utils.SetPreferences(activity, "biuoaid", SdkComm.Current_Oaid);
		} else {
			SdkComm.Current_Oaid = Utils.GetPreferences(activity, "biuoaid");
		}

		//安卓10.0以上且还没有oaid时，延迟500毫秒后再请求激活
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SdkComm.Current_Oaid.equals("")) {
			// The Handler posts on the calling thread's looper. The runnable reads mAc when it
			// runs, so a login in the meantime changes which activity is used.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ToInit(mAc);
					InitExtral(mAc);
				}
			}, 500);
		} else {
			// Older Android, or an OAID already known, starts the requests without delay.
			ToInit(activity);
			InitExtral(activity);
		}
		//初始化模拟器检测
		checkEmulator();
		//初始化限制管理器
		InitLimit();
		//初始化封停管理器
		InitBan();
	}

	/**
	 * 初始化检测激活接口，网络错误时重试
	 * @param ac context
	 */
	private void ToInit(final Activity ac) {

		// Only a network error re-sends activation, after 10 s. API failures and unknown errors
		// end the attempt.
		RequestAction.Request_Active(ac, new IRequesCall() {
			@Override
			public void OnApiSuccessCallback(int code, String message, Map<String, Object> res) {

			}

			@Override
			public void OnApiFailueCallback(int code, String message, Map<String, Object> res) {

			}

			@Override
			public void OnNetWorkErrCallback() {
				// Retries with the same activity every 10 s for as long as the network keeps
				// failing; there is no retry limit.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ToInit(ac);
					}
				}, 10000);
			}

			@Override
			public void OnUnKnowError(String e) {

			}
		});
	}

	/**
	 * 初始化扩展参数
	 * @param ac context
	 */
	private void InitExtral(final Activity ac) {

		RequestAction.Request_GetCustomer(ac, new IRequesCall() {

			@Override
			public void OnApiSuccessCallback(int code, String message, Map<String, Object> res) {
				// Both values are cast to String straight from the response map.
				SdkComm.Current_CustomerQq = (String) res.get("kf_qq");
				SdkComm.Current_CustomerUrl = (String) res.get("kf_url");

				// Runs on its own thread, since Android rejects network calls on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							// An empty customer URL skips the image download.
							if (!SdkComm.Current_CustomerUrl.equals("")) {
								URL url = new URL(SdkComm.Current_CustomerUrl);
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								conn.setConnectTimeout(5000);
								conn.setRequestMethod("GET");

								int responseCode = conn.getResponseCode();

								if (responseCode == HttpURLConnection.HTTP_OK) {
									InputStream inputStream = conn.getInputStream();
									//将返回的字节流转成bitmap即图片
									SdkComm.Current_CustomerImage = new Bitmap[1];
									SdkComm.Current_CustomerImage[0] = BitmapFactory.decodeStream(inputStream);
									inputStream.close();
								}
								// Reached only when no IOException was thrown on the way.
								conn.disconnect();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}

			@Override
			public void OnApiFailueCallback(int code, String message, Map<String, Object> res) {

			}

			@Override
			public void OnNetWorkErrCallback() {
				// Network errors re-request the customer info alone after 10 s. The pay list
				// request below is not retried.
				final IRequesCall retry = this;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						RequestAction.Request_GetCustomer(ac, retry);
					}
				}, 10000);
			}

			@Override
			public void OnUnKnowError(String e) {

			}
		});

		RequestAction.Request_PayList(ac, new IRequesCall() {
			@Override
			public void OnApiSuccessCallback(int code, String message, Map<String, Object> res) {

				// Each key must hold an Integer, since the casts unbox the values.
				SdkComm.Current_AliH5 = (int) res.get("show_alih5");
				SdkComm.Current_WechatH5 = (int) res.get("show_wxh5");
				SdkComm.Current_AliSaoma = (int) res.get("show_alinative");
				SdkComm.Current_WechatSaoma = (int) res.get("show_wxnative");

				// Only the value 1 marks the device as simulated; any other number clears the
				// flag.
				if((int)res.get("is_simdevice") == 1){
					SdkComm.Current_Is_simdevice = true;
				}else{
					SdkComm.Current_Is_simdevice = false;
				}

			}

			@Override
			public void OnApiFailueCallback(int code, String message, Map<String, Object> res) {
				BiuLog.e("request paylist onApiFailueCallback, code=" + code + " msg=" + message);
			}

			@Override
			public void OnNetWorkErrCallback() {

			}

			@Override
			public void OnUnKnowError(String e) {

			}
		});

	}

	/**
	 * 展示登录界面出口
	 * @param activity 当前Activity
	 */
	public void login(Activity activity) {

		// Set even when init has not finished, so later callbacks use the newest activity.
		mAc = activity;

		//如果没有初始化完成就尝试登录，则弹窗提示开发
		if (!mInitDone) {
			Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
			return;
		}

		//停止限制时间上报
		LimitManger.GetInstance().StopReport();

		//区分是第一次登录还是第n次登录，新建一个界面或者调出之前的界面
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Tells ShowWindow whether it is reopening an existing window rather than showing
				// a new one.
				boolean needrefresh = false;

				// The first login builds the dialog with the BiuDialog style; later logins reuse
				// it and ask it to refresh.
				if (mLoginControl == null) {
					int id = ResUtil.GetStyleId(activity, "BiuDialog");
					mLoginControl = new LoginUiControl(activity, id, BiuSDK.this);
				} else {
					needrefresh = true;
				}

				// 清除所有本地用户信息缓存，防止第二次登录随便点一下就进入游戏
				ClearCaUserInfo();

				// Runs after the user data is cleared, so the shown window starts with no cached
				// user.
				mLoginControl.ShowWindow(needrefresh);

			}
		});

	}

	/**
	 * 展示注销出口
	 * @param activity 当前Activity
	 */
	public void logout(Activity activity) {

		//如果没有初始化完成就尝试注销，则弹窗提示开发
		if (!mInitDone) {
			// Nothing is cleared and onLogoutSuccess is not sent when init is incomplete.
			Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
			return;
		}

		//调用本地注销，包括悬浮球消失等
		ClearCaUserInfo();

		//回调注销
		if (mGameListener != null) {
			// Sent after local user data and the floating view are cleared.
			mGameListener.onLogoutSuccess();
		}
	}

	/**
	 * 角色信息提交
	 * @param activity activity
	 * @param gameRoleInfo 游戏信息
	 */
	public void submitGameRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {

		//如果没有初始化完成就尝试上报，则弹窗提示开发
		if (!mInitDone) {
			Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
			return;
		}

		//创建角色时角色信息不全，先不上报，留到下次上报时补报
		if (gameRoleInfo.mDataType == 1 && (gameRoleInfo.mRoleName == null || gameRoleInfo.mRoleName.equals("") ||
				     gameRoleInfo.mRoleId == null ||
				     gameRoleInfo.mRoleId.equals("") || gameRoleInfo.mRoleId.equals("0"))) {
			// A create report (type 1) with a null or empty name, or an id that is null, empty or
			// "0", is held back: only the flag is set and nothing is sent.
			mRoleCreateAgain = true;
			return;
		}

		//之前创建角色没有上报的话，先补报一次创建角色
		if (mRoleCreateAgain && gameRoleInfo.mDataType != 1) {
			// Example: a create with id "0" sets the flag; a later type 2 report with id "123"
			// first sends a type 1 copy of itself, then the type 2 report. A later type 1 report
			// does not take this branch.
			mRoleCreateAgain = false;
			// A copy, so that changing the type to 1 leaves the caller's object as it was.
			GameRoleInfo localRoleInfo = new GameRoleInfo(gameRoleInfo);
			localRoleInfo.mDataType = 1;
			RequestRole(activity, localRoleInfo);
		}

		//请求上报
		RequestRole(activity, gameRoleInfo);

	}

	/**
	 * Fire-and-forget upload: every callback is empty, so failures are neither retried nor
	 * reported.
	 */
	private void RequestRole(Activity activity, GameRoleInfo gameRoleInfo) {
		RequestAction.Request_UpLoadRoleMessage(activity, gameRoleInfo, new IRequesCall() {
			@Override
			public void OnApiSuccessCallback(int code, String message, Map<String, Object> res) {

			}

			@Override
			public void OnApiFailueCallback(int code, String message, Map<String, Object> res) {

			}

			@Override
			public void OnNetWorkErrCallback() {

			}

			@Override
			public void OnUnKnowError(String e) {

			}
		});
	}

	/**
	 * 从游戏到SDK出口
	 * @param activity activity
	 * @param payParams 支付信息
	 * @param gameRoleInfo 游戏信息
	 */
	public void pay(Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {

		//如果没有初始化完成就尝试拉起支付，则弹窗提示开发
		if (!mInitDone) {
			Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
			return;
		}

		//支付界面管理
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// A new PayUiControl is built for every pay call and replaces the last one in
				// mPayUiControl.
				int id = ResUtil.GetStyleId(activity, "BiuDialog");
				mPayUiControl = new PayUiControl(activity, id, payParams, gameRoleInfo, BiuSDK.this);

				mPayUiControl.ShowWindow(false, payParams, gameRoleInfo);

			}
		});
	}

	/**
	 * 退出出口
	 * @param activity activity
	 * @param firstExit 是否弹出退出窗口
	 * @param exitcall 回调
	 */
	public void exit(Activity activity, boolean firstExit, ExitCall exitcall) {
		// Uses the passed activity while mAc is still null, so the toast has a context.
		if (!mInitDone) {
			Toast.makeText(mAc == null ? activity : mAc, ResUtil.GetString(mAc == null ? activity : mAc, "biu_tip_no_init"),
					Toast.LENGTH_LONG).show();
			return;
		}

		// With firstExit false, only the log line runs and exitcall is never invoked.
		if (firstExit) {
			ExitDialog.getInstance().ShowDialog(activity, exitcall);
		}

		BiuLog.i("biu exit");

	}

	/**
	 * Activity的生命钩子
	 * @param activity activity
	 */
	@Override
	public void onCreate(Activity activity) {

		// The lifecycle hooks only pass events on to the plugin manager; pause, resume and destroy
		// pass nothing on.
		PluginManger.GetInstance().EventCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {

		PluginManger.GetInstance().EventStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {

		PluginManger.GetInstance().EventRestart(activity);

	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

		PluginManger.GetInstance().EventStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		PluginManger.GetInstance().EventSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		PluginManger.GetInstance().EventActivityResult(activity, requestCode, resultCode, data);

	}

	@Override
	public void onNewIntent(Intent intent) {

		PluginManger.GetInstance().EventNewIntent(intent);

	}

	/**
	 * 回调
	 * @param loginInfo 玩家信息
	 */
	@Override
	public void OnLoginSuccess(LoginInfo loginInfo) {

		// Login results pass to the game only if a listener was set through init.
		if (mGameListener != null) {
			mGameListener.onLoginSuccess(loginInfo);
		}

	}

	@Override
	public void OnPaySuccess(PayParams payparams) {

	}

	@Override
	public void OnReigsterSuccess(LoginInfo loginInfo) {

	}

	@Override
	public void OnPayClose(PayParams params) {

		// Closing a pay window with no SDK order id reports nothing to the game.
		if (params.mSdkOrderId != null && !params.mSdkOrderId.equals("")) {
			// 查询订单状态, 结果交给游戏 (status 1 已支付)
			RequestAction.Request_CheckPay(mAc, params.mSdkOrderId, new IRequesCall() {
				@Override
				public void OnApiSuccessCallback(int code, String message, Map<String, Object> res) {
					// status must be the Integer 1; a Long 1 or the string "1" fails equals. A
					// paid order with no listener falls through to the else branch.
					if (mGameListener != null && Integer.valueOf(1).equals(res.get("status"))) {
						mGameListener.onPaySuccess();
					} else {
						// An unpaid order goes through OnUnKnowError, so the game gets
						// onPayFailed(1, -1, message).
						OnUnKnowError(ResUtil.GetString(mAc, "biu_pay_unpaid"));
					}
				}

				@Override
				public void OnApiFailueCallback(int code, String message, Map<String, Object> res) {
					// API failures reuse the failure path with the server's message.
					OnUnKnowError(message);
				}

				@Override
				public void OnNetWorkErrCallback() {
					// Network errors are not retried; they become a pay failure with a local
					// message.
					OnUnKnowError(ResUtil.GetString(mAc, "biu_net_error"));
				}

				@Override
				public void OnUnKnowError(String e) {
					if (mGameListener != null) {
						mGameListener.onPayFailed(1, -1, e);
					}
				}
			});
		}
	}

	/**
	 * 登出清除所有的本地缓存
	 */
	private void ClearCaUserInfo() {
		//清除内存中用户信息
		SdkComm.ReClearUserInfo();

		//关闭悬浮球
		BiuFloatManger.GetInstance(mAc)
			.CloseSmallFloatView();
	}

	/**
	 * 限制初始化
	 */
	private void InitLimit() {

		// Registers the limit callback with mAc, which PrivateInit has just set.
		LimitManger.GetInstance()

			.InitLimit(mAc, new LimitCall() {

				@Override
				public void ActionCall(int code, String msg) {

					// The code is used as an enum ordinal after a range check. Example: code 0
					// picks values()[0], while -1 or a code ≥ values().length is ignored.
					if (code >= 0 && code < LimitCall.LimitAction.values().length) {

						LimitCall.LimitAction action = LimitCall.LimitAction.values()[code];

						//处理不同的限制状态
						switch (action) {
							case RealOrOffline:
								//实名
								new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"), new RealCall() {

									@Override
									public void OnRealSuccess() {

										// After real-name success, user info is fetched again and
										// limit reporting restarts with the stored account id and
										// interval.
										SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId); //重新获取用户信息

										LimitManger.GetInstance()
											.StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);

									}

									@Override
									public void OnRealCancle() {
										//退出游戏
										ExitCutdownControl.getInstance()
											.ShowDialog(mAc, new ExitCutDownCall() {

												@Override
												public void Continue() {
													// Ends the whole process when the countdown dialog
													// continues.
													System.exit(0);
												}
											});
									}

								})

								.show();

								// The toast shows alongside the dialog, and reporting stops until
								// OnRealSuccess starts it again.
								Toast.makeText(mAc, msg, Toast.LENGTH_LONG)
									.show();

								//停止限制时间上报
								LimitManger.GetInstance()
									.StopReport();

								break;

							// No dialog choice other than the countdown's continue, which calls
							// System.exit; reporting stops as well.
							case Offline:
								//该状态 强制退出游戏
								ExitCutdownControl.getInstance()
									.ShowDialog(mAc, new ExitCutDownCall() {

										@Override
										public void Continue() {
											System.exit(0);
										}
									});
								Toast.makeText(mAc, msg, Toast.LENGTH_LONG)
									.show();

								//停止限制时间上报
								LimitManger.GetInstance()
									.StopReport();

								break;

							// Shows the same ban dialog as InitBan, plus the server message and a
							// stop to reporting.
							case Ban:
								//封号
								BanControl.getInstance()
									.ShowDialog(mAc, new ExitCutDownCall() {

										@Override
										public void Continue() {
											System.exit(0);
										}
									});

								Toast.makeText(mAc, msg, Toast.LENGTH_LONG)
									.show();

								//停止限制时间上报
								LimitManger.GetInstance()
									.StopReport();

								break;

							default:
								break;
						}

					}
				}
			});
	}

	/**
	 * 用户被封
	 */
	private void InitBan() {

		BanManger.GetInstance()
			.InitBan(mAc, new BanCall() {

				@Override
				public void TriBan() {
					// A ban from BanManger shows the ban dialog, whose continue ends the process.
					BanControl.getInstance()
						.ShowDialog(mAc, new ExitCutDownCall() {

							@Override
							public void Continue() {
								System.exit(0);
							}
						});
				}
			});
	}

	/**
	 * 获取手机的状态栏高 用于刘海屏处理，全屏拉升适配屏幕
	 */
	private void GetBarHeight(final Activity ac) {

		// DisplayCutout exists from Android 9 (API 28), so the insets listener is set up only
		// there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

			ac.getWindow()
				.getDecorView()
				.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

					@Override
					public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

						// Without insets, the status bar height is used and the bottom inset is
						// zero.
						if (insets == null) {

							SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
							SdkComm.Current_BottomBar = 0;
							return insets;
						}

						DisplayCutout cutout = insets.getDisplayCutout();

						if (cutout == null) {
							SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
							SdkComm.Current_BottomBar = 0;
						} else {
							List<Rect> rects = cutout.getBoundingRects();
							// A cutout with no bounding rects counts as no cutout.
							if (rects == null || rects.size() == 0) {
								SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
								SdkComm.Current_BottomBar = 0;
							} else {
								// The cutout's safe insets are passed through PixValue.dip before
								// they are stored.
								SdkComm.Current_TopBar = PixValue.dip.valueOf(cutout.getSafeInsetTop());
								SdkComm.Current_BottomBar = PixValue.dip.valueOf(cutout.getSafeInsetBottom());
							}
						}

						return insets;
					}
				});

		} else {
			// Before Android 9 only the status bar height is known, so the bottom stays 0.
			SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
			SdkComm.Current_BottomBar = 0;
		}
	}

	private void checkEmulator() {
		try {
			// If the check throws, IsEmulator keeps its earlier value.
			SdkComm.IsEmulator = CheckSimulator.isSimulator(mAc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
