/*
 * Drives the SDK's login dialog, whose one layout holds seven panels: login, register, find
 * password, user terms, privacy, bind phone and real name. ChangeView shows the panel whose index
 * equals the LoginUiAction ordinal. ShowWindow either starts AutoLogin for the last saved user or
 * opens the login panel. Every login, guest login or register request answers through LoginCall,
 * which records the session in LoginDone and then either calls Finish or, for a new account, moves
 * on to the bind-phone or real-name panel. Finish reads the map that LoginDone stored, so
 * LoginDone must always run before it.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.UiDeclare.LoginUiAction;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录界面: 账号登录, 游客登录, 注册 (账号 / 手机), 找回密码, 用户协议, 隐私政策, 绑定手机, 实名认证.
 * 有已保存的账号时先在等待框后自动登录, 等待框的按钮切换到登录界面.
 * 登录成功后保存账号, 显示悬浮球, 开始时长上报 (及封号检测), 再回调 EventCall.
 */
public class LoginUiControl extends Dialog implements View.OnClickListener {
	private Activity mAc;
	private EventCall mCall;
	/**
	 * Panel now shown; ChangeView copies it into mLastView only when the terms or privacy panel is
	 * opened.
	 */
	private LoginUiAction mCurrentView = LoginUiAction.Change_Login_View;
	/**
	 * Panel that a back press returns to; every other change resets it to the login panel.
	 */
	private LoginUiAction mLastView = LoginUiAction.Change_Login_View;
	// 自动登录被用户取消
	private boolean mAutoCancel = false;
	// 登录成功后待交给游戏的信息
	private Map<String, Object> mLoginData;
	/**
	 * Set by LoginDone and read by Finish to decide whether OnReigsterSuccess fires before
	 * OnLoginSuccess.
	 */
	private boolean mIsRegister;

	public LoginUiControl(Activity ac, int themeResId, EventCall call) {
		super(ac, themeResId);
		mAc = ac;
		mCall = call;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc, "biu_login_layout"));
		// Every button in all seven panels shares this one listener, and onClick tells them apart
		// by resource entry name, so a new button needs its name both here and in onClick.
		for (String id : new String[] { "biu_login_back", "biu_login_commit", "biu_login_guest", "biu_login_to_register",
				"biu_login_to_findpwd", "biu_login_userpr", "biu_login_secret", "biu_reg_byaccount", "biu_reg_byphone",
				"biu_reg_commit", "biu_reg_sendcode", "biu_reg_phone_commit", "biu_find_sendcode", "biu_find_commit",
				"biu_bind_sendcode", "biu_bind_commit", "biu_bind_skip", "biu_real_commit", "biu_real_skip" }) {
			FindView(id).setOnClickListener(this);
		}
		// The back key cannot dismiss the dialog, so it closes only through Finish.
		setCancelable(false);
	}

	/**
	 * @param refresh 再次登录 (注销或切换账号后): 不自动登录, 直接显示登录界面
	 */
	public void ShowWindow(boolean refresh) {
		// The last user in the list is the one auto login uses and the one prefilled on the login
		// panel.
		ArrayList<User> users = UserManger.GetInstance(mAc).GetUsers();
		// Example: with two saved users and refresh false, the user at index 1 is logged in and
		// the dialog is not shown yet; with no users, the login panel opens with an empty account.
		if (!refresh && !users.isEmpty()) {
			AutoLogin(users.get(users.size() - 1));
			return;
		}
		ShowLoginView(users.isEmpty() ? "" : users.get(users.size() - 1).mUserName, "");
	}

	private void ShowLoginView(String account, String password) {
		show();
		Text("biu_login_account").setText(account);
		Text("biu_login_pwd").setText(password);
		ChangeView(LoginUiAction.Change_Login_View);
	}

	/**
	 * 已保存账号的自动登录: 欢迎框停留片刻, 再在登录等待框后请求登录. 两个框的按钮都切换到登录界面.
	 */
	private void AutoLogin(final User user) {
		// Reset here, because a cancel left over from an earlier auto login would make the delayed
		// runnable return at once.
		mAutoCancel = false;
		// The buttons of both waiting boxes end here; setting mAutoCancel makes the pending
		// runnable and any request still in flight drop their result.
		final WaitLoginCall change = new WaitLoginCall() {
			@Override
			public void OnclickUser() {
				OnclickChange();
			}

			@Override
			public void OnclickChange() {
				mAutoCancel = true;
				RequestWaitLoginControl.getInstance().HideLoading();
				WaitLoginChangeControl.getInstance().HideLoading();
				ShowLoginView(user.mUserName, "");
			}
		};
		RequestWaitLoginControl.getInstance().ShowLoading(mAc, user.mUserName, change);
		// new Handler() binds to the calling thread's looper, so ShowWindow must run on a looper
		// thread such as the UI thread; the welcome box stays for 1500 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The user already pressed a button during the wait and the login panel is
				// showing, so nothing more happens.
				if (mAutoCancel) {
					return;
				}
				RequestWaitLoginControl.getInstance().HideLoading();
				WaitLoginChangeControl.getInstance().ShowLoading(mAc, change);
				RequestAction.Request_Login(mAc, user.mUserName, user.mPassword, new Call() {
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
						// The answer can arrive after the user switched to the login panel; it is
						// then ignored, so no session is set behind that panel.
						if (!mAutoCancel) {
							WaitLoginChangeControl.getInstance().HideLoading();
							// The saved password is reused, and false marks an existing account;
							// Finish dismisses only if showing, because this path never showed the
							// dialog.
							LoginDone(data, user.mPassword, false);
							Finish();
						}
					}

					@Override
					void Failed(String msg) {
						if (!mAutoCancel) {
							// On failure the flow falls back to the login panel prefilled with the
							// account, exactly as if the user had pressed the button.
							change.OnclickChange();
							ShowMsg(msg);
						}
					}
				});
			}
		}, 1500);
	}

	/**
	 * 切换界面; Change_Last_View 回到上一个界面
	 */
	public void ChangeView(LoginUiAction action) {
		// Example: opening terms from the register panel sets mLastView to register; back then
		// returns to register and resets mLastView to login.
		boolean back = action == LoginUiAction.Change_Last_View;
		if (back) {
			action = mLastView;
			mLastView = LoginUiAction.Change_Login_View;
		} else if (action == LoginUiAction.Change_UserPr_View || action == LoginUiAction.Change_Secret_View) {
			mLastView = mCurrentView;
		} else {
			mLastView = LoginUiAction.Change_Login_View;
		}
		mCurrentView = action;
		String[] views = { "biu_login_view", "biu_register_view", "biu_findpwd_view", "biu_userpr_view", "biu_secret_view",
				"biu_bindphone_view", "biu_realname_view" };
		String[] titles = { "账号登录", "注册账号", "找回密码", "用户协议", "隐私政策", "绑定手机", "实名认证" };
		for (int i = 0; i < views.length; i++) {
			// The first seven LoginUiAction constants must be declared in the same order as views
			// and titles, because the ordinal indexes both arrays.
			FindView(views[i]).setVisibility(i == action.ordinal() ? View.VISIBLE : View.GONE);
		}
		Text("biu_login_title").setText(titles[action.ordinal()]);
		// Bind phone and real name are steps after a new account is created, so they are left only
		// by commit or skip, never by back.
		boolean canBack = action != LoginUiAction.Change_Login_View && action != LoginUiAction.Change_BindPhone_View
				&& action != LoginUiAction.Change_RealName_View;
		FindView("biu_login_back").setVisibility(canBack ? View.VISIBLE : View.GONE);
		// Only a forward entry resets the form to the account tab and asks the server for a
		// suggested name; coming back from terms keeps what the user typed.
		if (action == LoginUiAction.Change_Register_View && !back) {
			ShowRegister(false);
			// 预注册: 服务端给出一个可用的账号名
			RequestAction.Request_Pregister(mAc, new Call() {
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
					// String.valueOf turns a missing key into the text "null".
					Text("biu_reg_account").setText(String.valueOf(data.get("user_name")));
				}
			});
		}
	}

	private void ShowRegister(boolean byPhone) {
		FindView("biu_reg_account_layout").setVisibility(byPhone ? View.GONE : View.VISIBLE);
		FindView("biu_reg_phone_layout").setVisibility(byPhone ? View.VISIBLE : View.GONE);
		Text("biu_reg_byaccount").setTextColor(ResUtil.GetColor(mAc, byPhone ? "biu_un_color" : "biu_default_color"));
		Text("biu_reg_byphone").setTextColor(ResUtil.GetColor(mAc, byPhone ? "biu_default_color" : "biu_un_color"));
	}

	@Override
	public void onClick(View v) {
		// The entry name of the clicked view's id, the same string used in onCreate.
		String id = mAc.getResources().getResourceEntryName(v.getId());
		if (id.equals("biu_login_back")) {
			ChangeView(LoginUiAction.Change_Last_View);
		} else if (id.equals("biu_login_to_register")) {
			ChangeView(LoginUiAction.Change_Register_View);
		} else if (id.equals("biu_login_to_findpwd")) {
			ChangeView(LoginUiAction.Change_FindPwd_View);
		} else if (id.equals("biu_login_userpr")) {
			ChangeView(LoginUiAction.Change_UserPr_View);
		} else if (id.equals("biu_login_secret")) {
			ChangeView(LoginUiAction.Change_Secret_View);
		} else if (id.equals("biu_reg_byaccount") || id.equals("biu_reg_byphone")) {
			ShowRegister(id.equals("biu_reg_byphone"));
		} else if (id.equals("biu_login_commit")) {
			final String account = Value("biu_login_account"), pwd = Value("biu_login_pwd");
			// && stops at the first failed Check, so with both fields empty only the account
			// message appears.
			if (Check(account.length() > 0, "biu_error_account_nil") && Check(pwd.length() > 0, "biu_error_password_nil")) {
				// A null phone marks an existing account, so the answer goes straight to Finish.
				RequestAction.Request_Login(mAc, account, pwd, LoginCall(pwd, null, false));
			}
		} else if (id.equals("biu_login_guest")) {
			// A null password makes LoginCall take it from the answer's "password" key; an empty
			// phone sends the new guest account to the bind-phone panel.
			RequestAction.Request_GuestLogin(mAc, LoginCall(null, "", false));
		} else if (id.equals("biu_reg_commit")) {
			final String account = Value("biu_reg_account"), pwd = Value("biu_reg_pwd");
			if (Check(account.length() > 0, "biu_error_account_nil") && Check(pwd.length() >= 6, "biu_error_password_number")) {
				// An empty phone marks a new account with no phone, which leads to the bind-phone
				// panel.
				RequestAction.Request_NormalRegister(mAc, account, pwd, LoginCall(pwd, "", true));
			}
		} else if (id.equals("biu_reg_sendcode")) {
			// Lengths are taken after trimming; for example "13800" has five characters and is
			// refused.
			if (Check(Value("biu_reg_phone").length() >= 9, "biu_error_phone_numer")) {
				RequestAction.Request_RegsterGetCode(mAc, Value("biu_reg_phone"), new Call());
			}
		} else if (id.equals("biu_reg_phone_commit")) {
			String pwd = Value("biu_reg_phone_pwd");
			if (Check(Value("biu_reg_phone").length() >= 9, "biu_error_phone_numer") && Check(Value("biu_reg_code").length() > 0, "biu_error_code_nil")
					&& Check(pwd.length() >= 6, "biu_error_password_number")) {
				// The phone is passed as the bound phone, so this new account skips the bind panel
				// and goes to real name.
				RequestAction.Request_PhoneRegister(mAc, Value("biu_reg_phone"), Value("biu_reg_code"), pwd, LoginCall(pwd, Value("biu_reg_phone"), true));
			}
		} else if (id.equals("biu_find_sendcode")) {
			if (Check(Value("biu_find_phone").length() >= 9, "biu_error_phone_numer")) {
				RequestAction.Request_FindGetCode(mAc, Value("biu_find_phone"), new Call());
			}
		} else if (id.equals("biu_find_commit")) {
			final String pwd = Value("biu_find_pwd");
			if (Check(Value("biu_find_phone").length() >= 9, "biu_error_phone_numer") && Check(Value("biu_find_code").length() > 0, "biu_error_code_nil")
					&& Check(pwd.length() >= 6, "biu_error_password_number")) {
				RequestAction.Request_FindPwdByPhone(mAc, Value("biu_find_phone"), Value("biu_find_code"), pwd, new Call() {
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
						ShowMsg(msg);
						// Returns to the login panel with the account from the server's answer and
						// the new password already filled in.
						ShowLoginView(String.valueOf(data.get("user_name")), pwd);
					}
				});
			}
		} else if (id.equals("biu_bind_sendcode")) {
			if (Check(Value("biu_bind_phone").length() >= 9, "biu_error_phone_numer")) {
				// Relies on SdkComm.Current_UserName set by LoginDone, so the bind and real-name
				// panels work only after a login in this dialog.
				RequestAction.Request_BindCode(mAc, SdkComm.Current_UserName, Value("biu_bind_phone"), new Call());
			}
		} else if (id.equals("biu_bind_commit")) {
			final String phone = Value("biu_bind_phone");
			if (Check(phone.length() >= 9, "biu_error_phone_numer") && Check(Value("biu_bind_code").length() > 0, "biu_error_code_nil")) {
				RequestAction.Request_Bind(mAc, SdkComm.Current_UserName, phone, Value("biu_bind_code"), SdkComm.Current_AccoutId, new Call() {
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
						SdkComm.Current_Mobile = phone;
						// 0 marks a bound phone, matching LoginCall, where an empty phone gives 1.
						SdkComm.Current_BindStatus = 0;
						ChangeView(LoginUiAction.Change_RealName_View);
					}
				});
			}
		} else if (id.equals("biu_bind_skip")) {
			ChangeView(LoginUiAction.Change_RealName_View);
		} else if (id.equals("biu_real_commit")) {
			final String name = Value("biu_real_name"), idCard = Value("biu_real_idcard");
			if (Check(name.length() > 0, "biu_error_peoplename_nil") && Check(idCard.length() > 0, "biu_error_idcard_nil")) {
				RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, name, idCard, new Call() {
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
						SdkComm.Current_AlreadyReal = true;
						Finish();
					}
				});
			}
		} else if (id.equals("biu_real_skip")) {
			// Skipping real name still completes the login.
			Finish();
		}
	}

	/**
	 * 登录 / 注册 / 游客登录的应答
	 * @param password 为 null 时取应答中的密码 (游客)
	 * @param phone 为 null 时是已有账号; 否则是新账号, 其绑定的手机 (可为空)
	 */
	private IRequesCall LoginCall(final String password, final String phone, final boolean isRegister) {
		return new Call() {
			@Override
			public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
				LoginDone(data, password != null ? password : String.valueOf(data.get("password")), isRegister);
				if (phone != null) {
					// 新账号: 先给出绑定手机 (没有手机时) 和实名认证界面
					SdkComm.Current_Mobile = phone;
					// 1 when the new account has no phone, 0 when one was given.
					SdkComm.Current_BindStatus = phone.equals("") ? 1 : 0;
					show();
					ChangeView(phone.equals("") ? LoginUiAction.Change_BindPhone_View : LoginUiAction.Change_RealName_View);
				} else {
					Finish();
				}
			}
		};
	}

	/**
	 * 登录成功: 记下用户信息并保存账号
	 */
	private void LoginDone(Map<String, Object> data, String password, boolean isRegister) {
		// Kept for Finish, which reads "token" and "ban_interval" from it.
		mLoginData = data;
		mIsRegister = isRegister;
		SdkComm.Current_AccoutId = String.valueOf(data.get("account_id"));
		SdkComm.Current_UserName = String.valueOf(data.get("user_name"));
		SdkComm.Current_PassWord = password;
		// True only when the value is the Integer 1; a missing key, the string "1" or a Long 1 all
		// give false.
		SdkComm.CurrentOpenBan = Integer.valueOf(1).equals(data.get("open_ban"));
		SdkComm.CurrentOpen_Gift = Integer.valueOf(1).equals(data.get("open_gift"));
		// A non-Integer or missing value leaves the previous interval in place.
		if (data.get("report_interval") instanceof Integer) {
			SdkComm.Current_ReportInterval = (Integer) data.get("report_interval");
		}
		// Saves the account with its password, so the next ShowWindow can log in automatically.
		UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, password);
	}

	/**
	 * 登录完成: 关闭界面, 显示悬浮球, 开始时长上报和封号检测, 回调游戏
	 */
	private void Finish() {
		if (isShowing()) {
			dismiss();
		}
		SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
		BiuFloatManger.GetInstance(mAc).ShowSmallFloatView();
		LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);
		if (SdkComm.CurrentOpenBan) {
			Object interval = mLoginData.get("ban_interval");
			// Example: with ban_interval absent and report_interval 5, this calls ReStoreReport(5,
			// 5).
			int minute = interval instanceof Integer ? (Integer) interval : SdkComm.Current_ReportInterval;
			BanManger.GetInstance().ReStoreReport(minute, minute);
		}
		LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_UserName, String.valueOf(mLoginData.get("token")));
		// A new account gets OnReigsterSuccess and then OnLoginSuccess, both with the same info.
		if (mIsRegister) {
			mCall.OnReigsterSuccess(info);
		}
		mCall.OnLoginSuccess(info);
	}

	/**
	 * Returns the condition unchanged, so chained calls joined by && stop at the first failure and
	 * show one message.
	 */
	private boolean Check(boolean ok, String msgName) {
		if (!ok) {
			ShowMsg(ResUtil.GetString(mAc, msgName));
		}
		return ok;
	}

	private View FindView(String name) {
		return findViewById(ResUtil.GetId(mAc, name));
	}

	private TextView Text(String name) {
		return (TextView) FindView(name);
	}

	/**
	 * Trims the text, so a field of only spaces counts as empty; the view must be an EditText.
	 */
	private String Value(String name) {
		return ((EditText) FindView(name)).getText().toString().trim();
	}

	private void ShowMsg(String msg) {
		Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 请求应答: 成功时提示服务端消息, 失败时提示原因
	 */
	private class Call implements IRequesCall {
		@Override
		public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) {
			ShowMsg(msg);
		}

		@Override
		public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
			Failed(msg);
		}

		@Override
		public void OnNetWorkErrCallback() {
			Failed(ResUtil.GetString(mAc, "biu_net_error"));
		}

		@Override
		public void OnUnKnowError(String msg) {
			Failed(msg);
		}

		void Failed(String msg) {
			ShowMsg(msg);
		}
	}
}
