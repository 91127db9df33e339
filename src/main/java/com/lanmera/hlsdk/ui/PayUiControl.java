/*
 * Shows a payment dialog where the player picks a payment channel, asks the backend for an order,
 * and then either shows the pay page in an embedded WebView or hands off to the installed wallet
 * app. onCreate picks one of two layouts from SdkComm device flags. InitView binds the views and
 * InitWeb configures the WebView. Clicks set mPayParams.mPayType (1 for Alipay, 2 for WeChat) and
 * call GetPayOrder or GetOrderCode. A successful pay order swaps the select layout for the end
 * layout and loads the returned pay_url, and an intercepted app link starts the app and closes the
 * dialog three seconds later. The close button and that delayed close report through
 * mMiddleCall.OnPayClose; the scan-order success and the code 7005 path dismiss without it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the activity, payment params and role info given to the constructor; ShowWindow can
 * replace the params and role before a show, and the click handlers change mPayParams.mPayType and
 * mSdkOrderId in place.
 */
public class PayUiControl extends Dialog implements android.view.View.OnClickListener {
	private WebView mCenterWeb;
	private LinearLayout mLoadLayout;
	private TextView mMoney;
	private Activity mAc;
	private PayParams mPayParams;
	private GameRoleInfo mRoleInfo;
	private TextView mProductName;
	private EventCall mMiddleCall;

	private Button mPayCommit;
	private RadioButton mRtnWechat;
	private RadioButton mRbtnZFB;
	private RadioButton mRtnWechatNative;
	private RadioButton mRbtnZFBNative;
	/**
	 * True when onCreate chose biu_pay_layout2; only then are the radio buttons, scan-code rows,
	 * product name and commit button bound, so those fields stay null while it is false.
	 */
	private boolean isNew = false;

	/**
	 * InitView shows the select layout and hides the end layout; GetPayOrder flips them once an
	 * order arrives, and onClick reads the select layout being GONE as "pay page loading".
	 */
	private LinearLayout mWechatH5Layout, mAliH5Layout, mWechatSaomaLayout, mAliSaomaLayout, mSelectLayout,
			mEndPayLayout;

	public PayUiControl(Activity ac, int themeResId, PayParams payParams, GameRoleInfo roleInfo,
			EventCall middleCall) {
		super(ac, themeResId);
		mAc = ac;
		mMiddleCall = middleCall;
		mRoleInfo = roleInfo;
		mPayParams = payParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A device that SdkComm flags as neither a sim device nor an emulator gets the tap-to-pay
		// layout; any other device gets the list layout with radio buttons and a commit button.
		if (!SdkComm.Current_Is_simdevice && (!SdkComm.IsEmulator)) {
			setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_pay_layout"));
			isNew = false;
		} else {
			setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_pay_layout2"));
			isNew = true;
		}
		InitView();
		// Back press can't dismiss the dialog, so the user's way out is the close button, whose
		// handler also reports OnPayClose.
		setCancelable(false);
	}

	/**
	 * Binds views by resource name through ResUtil and resets the dialog to the selection state
	 * with the loading overlay visible; it runs from onCreate and again from ShowWindow when
	 * updateView is true, which also brings back the select layout after an earlier pay page.
	 */
	private void InitView() {
		findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_close")).setOnClickListener(this);

		mSelectLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_select_layout"));
		mEndPayLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_end_layout"));
		mLoadLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_load_layout"));
		mSelectLayout.setVisibility(View.VISIBLE);
		mEndPayLayout.setVisibility(View.GONE);
		// The loading overlay stays up until the WebView's onPageFinished hides it.
		mLoadLayout.setVisibility(View.VISIBLE);
		mMoney = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_money"));
		// The tap-to-pay layout shows a currency prefix and the list layout the bare amount: with
		// mPayMoney 6 the text is ￥6 here and becomes 6 after the override below.
		mMoney.setText(String.format("￥%s", mPayParams.mPayMoney));
		mWechatH5Layout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_weixin_layout"));
		mAliH5Layout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_ali_layout"));
		if (isNew) {
			mMoney.setText(String.valueOf(mPayParams.mPayMoney));
			mProductName = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_product_name_tv"));
			mProductName.setText(mPayParams.mGoodsName);
			mWechatSaomaLayout = (LinearLayout) findViewById(
					ResUtil.GetId(mAc.getBaseContext(), "biu_pay_weixin_saoma_layout"));
			mAliSaomaLayout = (LinearLayout) findViewById(
					ResUtil.GetId(mAc.getBaseContext(), "biu_pay_ali_saoma_layout"));
			mRbtnZFBNative = (RadioButton) findViewById(ResUtil.GetId(mAc, "biu_radiobtn_zfb_native"));
			mRtnWechatNative = (RadioButton) findViewById(ResUtil.GetId(mAc, "biu_radiobtn_wechat_native"));
			mRbtnZFB = (RadioButton) findViewById(ResUtil.GetId(mAc, "biu_radiobtn_zfb"));
			mRtnWechat = (RadioButton) findViewById(ResUtil.GetId(mAc, "biu_radiobtn_wechat"));
			mPayCommit = (Button) findViewById(ResUtil.GetId(mAc, "biu_pay_commit_btn"));
			// Only the list layout pays through the commit button; in the other layout the two H5
			// rows themselves take the clicks.
			mPayCommit.setOnClickListener(this);
		} else {
			mWechatH5Layout.setOnClickListener(this);
			mAliH5Layout.setOnClickListener(this);
		}
		mCenterWeb = ((WebView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_load_web")));
		InitWeb();
		if (isNew) {
			// InitList touches the radio buttons and scan-code rows, which only the list layout
			// binds, so it runs only when isNew.
			InitList();
		}
	}

	/**
	 * Each channel's row and radio button are shown only when that channel's SdkComm switch equals
	 * 1; any other value hides both, so the user can only pick among enabled channels.
	 */
	private void InitList() {
		if (SdkComm.Current_AliH5 == 1) {
			mAliH5Layout.setVisibility(View.VISIBLE);
			mRbtnZFB.setVisibility(View.VISIBLE);
		} else {
			mAliH5Layout.setVisibility(View.GONE);
			mRbtnZFB.setVisibility(View.GONE);
		}

		if (SdkComm.Current_WechatH5 == 1) {
			mWechatH5Layout.setVisibility(View.VISIBLE);
			mRtnWechat.setVisibility(View.VISIBLE);
		} else {
			mWechatH5Layout.setVisibility(View.GONE);
			mRtnWechat.setVisibility(View.GONE);
		}

		if (SdkComm.Current_AliSaoma == 1) {
			mAliSaomaLayout.setVisibility(View.VISIBLE);
			mRbtnZFBNative.setVisibility(View.VISIBLE);
		} else {
			mAliSaomaLayout.setVisibility(View.GONE);
			mRbtnZFBNative.setVisibility(View.GONE);
		}

		if (SdkComm.Current_WechatSaoma == 1) {
			mWechatSaomaLayout.setVisibility(View.VISIBLE);
			mRtnWechatNative.setVisibility(View.VISIBLE);
		} else {
			mWechatSaomaLayout.setVisibility(View.GONE);
			mRtnWechatNative.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables JavaScript and database storage, fits the page to the screen width, draws text at
	 * 70% size, allows pinch zoom without on-screen controls, and fetches every load from the
	 * network instead of the cache.
	 */
	private void InitWeb() {
		WebSettings ws = mCenterWeb.getSettings();
		ws.setDatabaseEnabled(true);
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSupportZoom(true);
		ws.setTextZoom(70);
		ws.setBuiltInZoomControls(true);
		ws.setDisplayZoomControls(false);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowFileAccess(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setDefaultTextEncodingName("utf-8");

		mCenterWeb.setFocusable(true);
		mCenterWeb.setFocusableInTouchMode(true);
		mCenterWeb.requestFocus(View.FOCUS_DOWN);
		mCenterWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mCenterWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Returning true keeps the WebView from navigating itself. A URL that starts with
			// weixin, or whose lowercase form contains platformapi/startapp, is parsed as an
			// intent URI and started as a browsable activity; clearing the component and selector
			// leaves the choice of target to Android's own resolution rather than to what the URI
			// named.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Hand WeChat / Alipay app links over to the installed apps
				if (url.startsWith("weixin")) {
					try {
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						mAc.startActivity(intent);
						// After a successful launch the dialog closes itself three seconds later.
						DealyCloseWindow();
					} catch (Exception e) {
						// If parsing fails or no app takes the intent, the WebView loads the link
						// itself and the dialog stays open.
						view.loadUrl(url);
						BiuLog.e("shouldurl wx error " + e.getMessage(), e);
					}
					return true;
				} else if (url.toLowerCase().contains(
						"platformapi/startapp")) {
					try {
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						mAc.startActivity(intent);
						DealyCloseWindow();
					} catch (Exception e) {
						view.loadUrl(url);
						BiuLog.e("shouldurl ali error " + e.getMessage(), e);
					}
					return true;
				} else {
					// Any other URL gets the default handling, so ordinary pages keep loading
					// inside the WebView.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the loading overlay for any page that finishes, including one loaded after
				// an app link fell back.
				mLoadLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Does nothing while the dialog is already showing, so a visible dialog never has its params
	 * swapped. With updateView, InitView re-binds the views and applies the new amount before
	 * show().
	 */
	public void ShowWindow(boolean updateView, PayParams param, GameRoleInfo roleinfo) {
		if (isShowing()) {
			return;
		}
		mPayParams = param;
		mRoleInfo = roleinfo;
		if (updateView)
			InitView();
		show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A hidden select layout means GetPayOrder already switched to the pay page, so any page
		// still loading is stopped before closing.
		if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_pay_close")) {
			if (mSelectLayout.getVisibility() == View.GONE) {
				// 加载支付页时
				mCenterWeb.stopLoading();
			}
			mMiddleCall.OnPayClose(mPayParams);
			dismiss();

		} else if (v == mPayCommit) {
			// Radios are tested in a fixed order and the first checked one wins. App-based choices
			// first verify the wallet app is installed; scan-code choices go straight to
			// GetOrderCode with the same pay type.
			if (mRbtnZFB.isChecked()) {
				if (!CheckAliPayInstalled(mAc)) {
					ShowMsg(ResUtil.GetString(mAc, "biu_alipay_install_error"));
				} else {
					mPayParams.mPayType = 1;
					GetPayOrder();
				}
			} else if (mRbtnZFBNative.isChecked()) {
				mPayParams.mPayType = 1;
				GetOrderCode("支付宝");
			} else if (mRtnWechat.isChecked()) {
				// WeChat is detected by package name through Utils.CheckInstallApk, while Alipay
				// is detected by resolving its URL scheme.
				if (!Utils.CheckInstallApk(mAc, "com.tencent.mm")) {
					ShowMsg(ResUtil.GetString(mAc, "biu_wx_install_error"));
				} else {
					mPayParams.mPayType = 2;
					GetPayOrder();
				}
			} else if (mRtnWechatNative.isChecked()) {
				mPayParams.mPayType = 2;
				GetOrderCode("微信");
			} else {
				ShowMsg(ResUtil.GetString(mAc, "biu_pay_check_type"));
			}
		} else if (id == ResUtil.GetId(mAc.getBaseContext(),
				"biu_pay_weixin_layout")) {
			if (!Utils.CheckInstallApk(mAc, "com.tencent.mm")) {
				ShowMsg(ResUtil.GetString(mAc, "biu_wx_install_error"));
			} else {
				mPayParams.mPayType = 2;
				GetPayOrder();
			}
		} else if (id == ResUtil.GetId(mAc.getBaseContext(),
				"biu_pay_ali_layout")) {
			if (!CheckAliPayInstalled(mAc)) {
				ShowMsg(ResUtil.GetString(mAc, "biu_alipay_install_error"));
			} else {
				mPayParams.mPayType = 1;
				GetPayOrder();
			}
		}
	}

	/**
	 * 请求后台预充值扫码
	 */
	private void GetOrderCode(final String payName) {
		RequestAction.Request_NativePay(mAc, SdkComm.Current_AccoutId, mPayParams, mRoleInfo, new IRequesCall() {

			@Override
			public void OnNetWorkErrCallback() {
				ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
			}

			@Override
			public void OnUnKnowError(String msg) {
				ShowMsg(msg);
			}

			@Override
			public void OnApiSuccessCallback(int code, String msg,
					Map<String, Object> backMap) {
				if (backMap.containsKey("hl_bill_no")
						&& backMap.containsKey("pay_url")) {
					String orderId = backMap.get("hl_bill_no").toString();
					// A JSON null in pay_url arrives as JSONObject.NULL rather than Java null, so
					// that sentinel is the value compared.
					if ((orderId != null) && backMap.get("pay_url") != JSONObject.NULL) {
						dismiss();
					} else {
						ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
					}
				} else {
					ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
				}
			}

			@Override
			public void OnApiFailueCallback(int code, String msg,
					Map<String, Object> backMap) {
				ShowMsg(msg);
			}
		});
	}

	
	/*
	 * 请求后台预充值 服务器返回订单号和url
	 */
	private void GetPayOrder() {
		RequestAction.Request_Pay(mAc, SdkComm.Current_AccoutId, mPayParams, mRoleInfo, new IRequesCall() {

			@Override
			public void OnNetWorkErrCallback() {
				ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
			}

			@Override
			public void OnUnKnowError(String msg) {
				ShowMsg(msg);
			}

			@Override
			public void OnApiSuccessCallback(int code, String msg,
					Map<String, Object> backMap) {
				if (backMap.containsKey("hl_bill_no")
						&& backMap.containsKey("pay_url")) {
					String orderId = backMap.get("hl_bill_no").toString();
					String payUrl = backMap.get("pay_url").toString();
					if ((orderId != null) && backMap.get("pay_url") != JSONObject.NULL) { // 打开支付宝或微信 支付web
						mPayParams.mSdkOrderId = orderId;
						mEndPayLayout.setVisibility(View.VISIBLE);
						mSelectLayout.setVisibility(View.GONE);
						LoadPayUrl(payUrl);
					} else {
						ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
					}
				} else {
					ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
				}
			}

			@Override
			public void OnApiFailueCallback(int code, String msg,
					Map<String, Object> backMap) {
				ShowMsg(msg);
				// Code 7005 leads to the real-name dialog and dismisses this one. On real-name
				// success this dialog is shown again, the order is re-requested with the same
				// params and the user info is refreshed; on cancel only a toast appears and the
				// pay dialog stays dismissed without OnPayClose.
				if (code == 7005) {
					dismiss();
					IndependentRealDialog realcontrol = new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"),
							new RealCall() {

								@Override
								public void OnRealSuccess() {
									// 重新显示支付界面,并且重新请求charge接口
									show();
									GetPayOrder();
									SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
								}

								@Override
								public void OnRealCancle() {
									ShowMsg(ResUtil.GetString(mAc, "biu_pay_real_error"));
								}

							});
					// Records in SdkComm.Current_ShowReal that the real-name dialog is being
					// shown.
					SdkComm.Current_ShowReal = true;
					realcontrol.show();
				}
			}
		});
	}

	/**
	 * Chooses the loading route by mPayParams.mPayType, so the type must be set before GetPayOrder
	 * runs; every type other than 2 uses a plain loadUrl.
	 */
	private void LoadPayUrl(String url) {
		if (mPayParams.mPayType == 2) {
			// WeChat H5 pay needs a Referer; on 4.4.3/4.4.4 it is set via a base URL redirect
			if ("4.4.3".equals(Build.VERSION.RELEASE)
					|| "4.4.4".equals(Build.VERSION.RELEASE)) {
				String content = "<script>window.location.href=\"" + url
						+ "\";</script>";
				mCenterWeb.loadDataWithBaseURL("http://pay.example/", content,
						"text/html", "utf-8", null);
			} else {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", "http://pay.example/");
				mCenterWeb.loadUrl(url, extraHeaders);
			}
		} else {
			mCenterWeb.loadUrl(url);
		}
	}

	/**
	 * new Handler() binds to the calling thread's looper, which here is the WebView callback
	 * thread. After 3000 ms it dismisses the dialog and reports OnPayClose; the isShowing check
	 * stops a second report if the user already closed the dialog.
	 */
	private void DealyCloseWindow() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mAc.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (PayUiControl.this.isShowing()) {
							PayUiControl.this.dismiss();
							mMiddleCall.OnPayClose(mPayParams);
						}
					}
				});
			}
		}, 3000);
	}

	/**
	 * Long toast on the activity, used for every user-facing error in this dialog.
	 */
	private void ShowMsg(String msg) {
		Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 检测指定url是否存在的程序
	 */
	private boolean CheckWeiChatInstalled(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		ComponentName cn = intent.resolveActivity(ctx.getPackageManager());
		if (cn != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检测支付宝是否存在的程序
	 */
	private boolean CheckAliPayInstalled(Context ctx) {
		// Alipay counts as installed when an activity resolves a view intent for the alipays
		// scheme.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(ctx
				.getPackageManager());
		return componentName != null;
	}

	
}
