/*
 * Presents a non-cancelable account panel as a Dialog over the host activity. It has a user page
 * with four sub-pages (account summary, phone binding, real-name verification and password reset)
 * and a customer-support page. InitCreate fills the views from the static session fields in
 * SdkComm and masks the phone number, name and ID number. onClick matches the clicked view against
 * resource ids resolved by name through ResUtil, checks the typed input and calls RequestAction;
 * each IRequesCall callback shows a toast and, on success, writes the result back into SdkComm and
 * the views. Two CountDownTimers lock the send-code buttons for 60 seconds, and ReOpenExCenter
 * resets the same instance for the next showing. CloseWindow dismisses the dialog and notifies the
 * FloatReceive given to the constructor.
 */
package com.lanmera.hlsdk.biufloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.BiuSDK;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.FloatReceive;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.util.Map;

/**
 * 控制中心关闭和启动入口
 */

public class ExCenterFloat extends Dialog implements View.OnClickListener {
    // 上下文
    private Activity mAc;
    // 回调接口
    private FloatReceive mReceive;
    // 标识是否已经绑定了手机号码
    private boolean isBind        = false;
    /**
     * Countdown that locks the bind-phone send-code button. A new one is created on each
     * successful code request, and it is cancelled only in ReOpenExCenter.
     */
    private BindCodeTimer mBindCodeTimer   = null;
    /**
     * Countdown for the phone-reset send-code button. It is separate from mBindCodeTimer, so both
     * can run at once.
     */
    private ResetCodeTimer mResetCodeTimer = null;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * dialog. It is used only to post and remove the 5-second hiding of the two copy prompts.
     */
    private Handler mHandler = new Handler();

    /**
     * themeResId goes straight to Dialog. The activity serves as the dialog context, as the source
     * for every resource lookup and toast, and for the clipboard and input-method services.
     * receive is called from CloseWindow.
     */
    public ExCenterFloat(Activity ac, int themeResId, FloatReceive receive) {
        super(ac, themeResId);
        this.mAc = ac;
        this.mReceive = receive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It inflates the layout, finds every view and ends by filling
        // them through InitCreate, so the panel shows session data on its first showing.
        InitView();
        // The back key and outside touches cannot dismiss the panel. It closes only through
        // CloseWindow, which also notifies mReceive.
        setCancelable(false);
    }

    private ImageView  mLogo;
    private ImageView  mCusTomerImage;
    private TextView mCustomerQq;
    private TextView mCopyQq;
    private TextView mCopyImage;
    private TextView mCustomerOutBtn;
    // menu
    private TextView              mMenuUser;
    /**
     * Set to GONE in InitView and never made visible again in this class, so the user tab is the
     * only one the menu offers. Its click branch in onClick does nothing.
     */
    private TextView              mMenuCustomer;
    private LinearLayout          mCustomerLayout; // 客服页面
    private LinearLayout          mUserLayout;           // 用户页
    // userlayout
    private TextView              mTwicePlatform;
    private TextView              mTwiceBind;
    private TextView              mTwiceReal;
    private TextView              mTwiceReset;
    /**
     * Account summary sub-page. Every tab branch in onClick, and ReOpenExCenter, makes exactly one
     * of this, mBindInfo, mRealInfo and mResetInfo visible.
     */
    private LinearLayout          mAccoountInfo; // 账号
    private TextView              mUserinfoAccount;
    private TextView              mUserinfoBindPhone;
    private TextView              mUserChange;
    private TextView              mUserinfoBindStatus;
    private TextView              mUserinfoName;
    private TextView              mUserInfoRealBtn;
    private TextView              mDeleteUserBtn;
    private TextView              mReportBtn;
    private LinearLayout mBindInfo; // 绑定手机界面
    /**
     * Input form of the bind page. InitCreate swaps it with mBindAlreadyInfo depending on whether
     * SdkComm holds a non-empty mobile number.
     */
    private LinearLayout mBindInsert;
    private EditText              mBindPhoneText;
    private EditText              mBindCodeText;
    private TextView              mBindSendCode;
    private LinearLayout mBindAlreadyInfo;
    private TextView              mBindAlreadyText;
    private TextView              mBindCommit;
    private LinearLayout mRealInfo; // 实名界面
    /**
     * Input form of the verification page. InitCreate and the verification callbacks swap it with
     * mRealAlreadyInfo.
     */
    private LinearLayout mRealInsert;
    private EditText              mRealNameText;
    private EditText              mRealIdcardText;
    private TextView              mRealCommit;
    private LinearLayout mRealAlreadyInfo;
    private TextView              mRealAlreadText;
    private TextView              mRealAlreadyIdcard;
    /**
     * Shown on the real-name tab only while gifts are enabled in SdkComm and the user is not yet
     * verified. It is hidden after a successful verification or after a failure with code 201.
     */
    private TextView              mGetGiftTip;
    private LinearLayout mResetInfo; // 重置界面
    private TextView              mResetByPhone;
    private TextView              mResetByNormal;
    private LinearLayout mResetByNormalInfo; // 普通重置界面
    private EditText              mResetByNormalPwd;
    private EditText              mResetByNormalNewPwd;
    /**
     * Eye toggle for the account-reset form. When checked, the new password shows as plain text.
     */
    private CheckBox              mResetByNormalPwdStatus;
    private TextView              mResetNormalCommit;
    // 手机重置界面
    private LinearLayout mResetByPhoneInfo;
    /**
     * When a number is bound, InitCreate puts the masked number here and disables the field. For
     * that reason the phone-reset branches read SdkComm.Current_Mobile instead of this text
     * whenever isBind is true.
     */
    private EditText              mResetByPhonePhone;
    private EditText              mResetByPhoneCode;
    private TextView              mResetByPhoneCodeBtn;
    private EditText              mResetByPhonePwd;
    private CheckBox              mResetByPhonePwdStatus;
    private TextView              mResetPhoneCommit;
    // 复制到剪贴板提醒
    private Runnable              mHideCopyQqTip         = new Runnable() {
        // Hides the copy prompt that a long press on the customer number shows. It is posted 5
        // seconds after the press and removed early when the prompt is tapped.
        @Override
        public void run() {
            mCopyQq.setVisibility(View.GONE);
        }
    };
    /**
     * Hides the save-image prompt that a long press on the customer image shows. The timing is the
     * same as for mHideCopyQqTip.
     */
    private Runnable              mHideCopyImageTip      = new Runnable() {
        @Override
        public void run() {
            mCopyImage.setVisibility(View.GONE);
        }
    };

    /**
     * setContentView must come before the lookups, because each findViewById searches the inflated
     * layout. Every id is resolved at runtime by its resource name through ResUtil with the
     * activity's base context.
     */
    private void InitView() {
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_float_menu_layout"));
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_close")).setOnClickListener(this);// 页面关闭按钮
        mMenuUser = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userbtn"));// 用户按钮
        mMenuUser.setOnClickListener(this);
        mMenuCustomer = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customerbtn"));// 客服按钮
        mMenuCustomer.setVisibility(View.GONE);
        mMenuCustomer.setOnClickListener(this);
        // 用户界面
        mUserLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_user_layout"));
        mTwicePlatform = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_platform_btn"));
        mTwicePlatform.setOnClickListener(this);
        mTwiceBind = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bindphone_btn"));
        mTwiceBind.setOnClickListener(this);
        mTwiceReal = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_realname_btn"));
        mTwiceReal.setOnClickListener(this);
        mTwiceReset = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_btn"));
        mTwiceReset.setOnClickListener(this);
        // 账号信息文字层
        mAccoountInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_account_info_layout"));
        mUserinfoAccount = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_accounttext"));
        mUserChange = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_changeuser"));
        mUserChange.setOnClickListener(this);
        mUserinfoBindPhone = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_phonetext"));
        mUserinfoBindStatus = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_bind"));
        mUserinfoBindStatus.setOnClickListener(this);
        mUserinfoName = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_name_text"));
        mUserInfoRealBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_realname_btn"));
        mUserInfoRealBtn.setOnClickListener(this);
        mDeleteUserBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_delte_btn"));
        mDeleteUserBtn.setOnClickListener(this);
        mReportBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_report_btn"));
        mReportBtn.setOnClickListener(this);
        // 手机绑定界面
        mBindInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bindphone_layout"));
        mBindInsert = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_insert_layout"));
        mBindPhoneText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_phonetext"));
        mBindCodeText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_codetext"));
        mBindSendCode = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_sendbtn"));
        mBindSendCode.setOnClickListener(this);
        mBindAlreadyInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_havbind_layout"));
        mBindAlreadyText = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "real_phone_tv"));
        mBindCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_bind_commit"));
        mBindCommit.setOnClickListener(this);
        // 实名界面
        mRealInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_layout"));
        mRealInsert = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_insert_layout"));
        mRealNameText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_nametext"));
        mRealIdcardText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_idcardtext"));
        mRealCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_commit"));
        mRealCommit.setOnClickListener(this);
        mRealAlreadyInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_has_real_layout"));
        mRealAlreadText = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_has_real_name"));
        mRealAlreadyIdcard = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_has_real_idcard"));
        mGetGiftTip = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_getgift_tip"));

        // 重置界面
        mResetInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_layout"));
        mResetByPhone = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone"));
        mResetByPhone.setOnClickListener(this);
        mResetByNormal = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normalbtn"));
        mResetByNormal.setOnClickListener(this);
        // 普通重置界面
        mResetByNormalInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_insert_bypwd"));
        mResetByNormalPwd = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normal_pwd"));
        mResetByNormalNewPwd = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normal_newpwd"));
        mResetByNormalPwdStatus = (CheckBox) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normal_eyecl"));
        ResUtil.SetCheckBoxBackGround(mAc, mResetByNormalPwdStatus, "biu_pwd_hide", "biu_pwd_show");
        // Only the new-password field switches between plain and masked text. The old-password
        // field mResetByNormalPwd keeps the transformation the layout gives it.
        mResetByNormalPwdStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mResetByNormalNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mResetByNormalNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mResetNormalCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normal_commit"));
        mResetNormalCommit.setOnClickListener(this);
        // 手机重置界面
        mResetByPhoneInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_insert_byphone"));
        mResetByPhonePhone = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone_phone"));
        mResetByPhoneCode = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_reset_byphone_code"));
        mResetByPhoneCodeBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_reset_byphone_sendcode"));
        mResetByPhoneCodeBtn.setOnClickListener(this);
        mResetByPhonePwd = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_reset_byphone_newpwd"));
        mResetByPhonePwdStatus = (CheckBox) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_reset_byphone_eyecl"));
        ResUtil.SetCheckBoxBackGround(mAc, mResetByPhonePwdStatus, "biu_pwd_hide", "biu_pwd_show");
        // Same toggle for the phone reset's new password. If a box was checked, ReOpenExCenter's
        // setChecked(false) fires this listener and masks the field again.
        mResetByPhonePwdStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mResetByPhonePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mResetByPhonePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mResetPhoneCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone_commit"));
        mResetPhoneCommit.setOnClickListener(this);
        // 客服界面
        mCustomerLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_muenu_customer_layout"));
        mCopyQq = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyqq"));
        mCopyQq.setOnClickListener(this);
        mCopyImage = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyimage"));
        mCopyImage.setOnClickListener(this);
        mCustomerQq = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_qq"));
        // A long press shows the copy prompt and starts a 5-second hide. If the prompt is already
        // visible, the pending hide is removed first. For example, presses at 0 s and 3 s hide the
        // prompt at 8 s, not at 5 s.
        mCustomerQq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCopyQq.getVisibility() == View.VISIBLE) {
                    mHandler.removeCallbacks(mHideCopyQqTip);
                }
                mCopyQq.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mHideCopyQqTip, 5 * 1000);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        mCusTomerImage = (ImageView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_img"));
        // Same prompt logic for saving the customer image, with its own runnable so the two
        // prompts time out independently.
        mCusTomerImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCopyImage.getVisibility() == View.VISIBLE) {
                    mHandler.removeCallbacks(mHideCopyImageTip);
                }
                mCopyImage.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mHideCopyImageTip, 5 * 1000);
                return false;
            }
        });
        mCustomerOutBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_outbtn"));
        mCustomerOutBtn.setOnClickListener(this);
        // Called last because it writes into the views found above.
        InitCreate();
    }

    /**
     * 初始化控制面板的默认信息
     */
    public void InitCreate() {
        // Reads the session values kept in SdkComm. It runs from InitView and from ReOpenExCenter,
        // so between those calls the panel changes only through the request callbacks in onClick.
        mUserinfoAccount.setText(SdkComm.Current_AccoutId);
        // A null or empty mobile is treated as unbound.
        if (SdkComm.Current_Mobile != null && !SdkComm.Current_Mobile.equals("")) {
            StringBuilder mobile = new StringBuilder(SdkComm.Current_Mobile);
            // Replaces characters 3 to 6 with four stars, so 12345678901 becomes 123****8901. The
            // same masked builder fills the summary, the bind page and the disabled reset field.
            mobile.replace(3, 7, "****");
            mUserinfoBindPhone.setText(mobile);
            mUserinfoBindStatus.setVisibility(View.GONE);
            mBindInsert.setVisibility(View.GONE);
            mBindAlreadyInfo.setVisibility(View.VISIBLE);
            mBindAlreadyText.setText(mobile);
            mResetByPhonePhone.setText(mobile);
            mResetByPhonePhone.setEnabled(false);
            // isBind decides later whether the phone-reset flows send the stored number or the
            // typed one.
            isBind = true;
        } else {
            mUserinfoBindPhone.setText("");
            mUserinfoBindStatus.setVisibility(View.VISIBLE);
            mBindInsert.setVisibility(View.VISIBLE);
            mBindAlreadyInfo.setVisibility(View.GONE);
            mBindAlreadyText.setText("");
            mResetByPhonePhone.setText("");
            mResetByPhonePhone.setEnabled(true);
            isBind = false;
        }
        if (SdkComm.Current_AlreadyReal) {
            StringBuilder name = new StringBuilder(SdkComm.Current_PeopleName);
            StringBuilder idCard = new StringBuilder(SdkComm.Current_IdCard);
            // Replaces characters 1 and 2, so ABCD becomes A**D. StringBuilder clamps the end
            // index, so a two-character name AB becomes A**.
            name.replace(1, 3, "**");
            // Replaces characters 6 to 13, so an 18-character ABCDEF12345678WXYZ becomes
            // ABCDEF********WXYZ.
            idCard.replace(6, 14, "********");
            mUserinfoName.setText(ResUtil.GetString(mAc, "biu_already_real"));
            mUserInfoRealBtn.setVisibility(View.GONE);
            mRealInsert.setVisibility(View.GONE);
            mRealAlreadyInfo.setVisibility(View.VISIBLE);
            mRealAlreadText.setText(name);
            mRealAlreadyIdcard.setText(idCard);
        } else {
            // Unverified: the input form and the summary's verify button are shown. mUserinfoName
            // is not changed in this branch.
            mRealInsert.setVisibility(View.VISIBLE);
            mRealAlreadyInfo.setVisibility(View.GONE);
            mRealAlreadText.setText("");
            mRealAlreadyIdcard.setText("");
            mUserInfoRealBtn.setVisibility(View.VISIBLE);
        }

        // The chat link and the clipboard copy read SdkComm.Current_CustomerQq again when used,
        // not this text.
        mCustomerQq.setText(SdkComm.Current_CustomerQq);
        // Only the first bitmap of Current_CustomerImage is shown, and the image keeps its layout default
        // when the array is null.
        if (SdkComm.Current_CustomerImage != null) {
            mCusTomerImage.setImageBitmap(SdkComm.Current_CustomerImage[0]);
        }
    }

    /**
     * These ids come from runtime ResUtil calls, not constants, so they are compared in an if-else
     * chain, one lookup per branch until a name matches. A new button needs both a listener in
     * InitView and a branch here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_close")) {
            // 关闭操作
            CloseWindow();
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userbtn")) {
            // 设置用户按钮选中
            mMenuUser.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            // Styles the user tab as selected and clears the customer tab's background, then shows
            // the user page.
            mMenuUser.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "biu_bar_select_bg"));
            mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "biu_white"));
            mMenuCustomer.setBackgroundDrawable(null);
            // 设置用户页面显示
            mUserLayout.setVisibility(View.VISIBLE);
            mCustomerLayout.setVisibility(View.GONE);
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customerbtn")) {
            // 客服按钮暂无操作
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_platform_btn")) {
            // 账号页
            mAccoountInfo.setVisibility(View.VISIBLE);
            // Each tab branch shows one of the four sub-pages, gives its own tab the selected
            // color and gives the other three biu_un_color. A new sub-page has to be handled in
            // every one of these branches and in ReOpenExCenter.
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bindphone_btn")) {
            // 绑定手机页
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.VISIBLE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_realname_btn")) {
            // 实名认证页
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.VISIBLE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            // The gift tip is recomputed each time this tab opens, from SdkComm's gift flag and
            // verification flag.
            mGetGiftTip.setVisibility(SdkComm.CurrentOpen_Gift && !SdkComm.Current_AlreadyReal ? View.VISIBLE : View.GONE);
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_btn")) {
            // 重置密码页
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.VISIBLE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_bind")) {
            // 点击账号中未绑定手机跳转到手机绑定页
            mAccoountInfo.setVisibility(View.GONE);
            // Same result as the bind-phone tab, reached from the unbound link in the account
            // summary.
            mBindInfo.setVisibility(View.VISIBLE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_changeuser")) {
            // 切换用户点击操作
            BiuSDK.getInstance().logout(mAc);
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_realname_btn")) {
            // 账号中跳转到实名认证
            mAccoountInfo.setVisibility(View.GONE);
            // Same result as the real-name tab, except that the gift tip is not recomputed here.
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.VISIBLE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_delte_btn")) {
            // 删除账号按钮暂无操作
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_report_btn")) {
            // 提交意见按钮暂无操作
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_sendbtn")) {
            // 绑定手机发送验证码
            String phone = mBindPhoneText.getText().toString();
            // Only the length is checked. Fewer than 9 characters is rejected, so 12345678 fails
            // and 123456789 passes.
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
                return;
            }
            // Requests a code for the typed number under the current user name. The 60-second lock
            // starts only in the success callback, so a failed request leaves the button usable.
            RequestAction.Request_BindCode(mAc, SdkComm.Current_UserName, phone, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String desc, Map<String, Object> data) {
                    ShowMsg(desc);
                    // 60000 ms with 1000 ms ticks gives about sixty label updates before onFinish
                    // re-enables the button.
                    mBindCodeTimer = new BindCodeTimer(60000, 1000);
                    mBindCodeTimer.start();
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                    ShowMsg(msg);
                }
            });
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_bind_commit")) {
            // 绑定手机提交
            final String phone = mBindPhoneText.getText().toString();
            // The code only has to be non-empty; its content is not checked here.
            String code = mBindCodeText.getText().toString();
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
                return;
            }
            if (code.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_code_nil"));
                return;
            }
            // Sends the user name, phone, code and account id. Only the success callback changes
            // any state; the other three just show a message.
            RequestAction.Request_Bind(mAc, SdkComm.Current_UserName, phone, code, SdkComm.Current_AccoutId, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String desc, Map<String, Object> data) {
                    ShowMsg(desc);
                    // Stores the number exactly as typed, so the summary and bind page show it
                    // unmasked until InitCreate runs again and masks it.
                    SdkComm.Current_Mobile = phone;
                    SdkComm.Current_BindStatus = 0;
                    mUserinfoBindPhone.setText(SdkComm.Current_Mobile);
                    mUserinfoBindStatus.setVisibility(View.GONE);
                    mBindInsert.setVisibility(View.GONE);
                    mBindAlreadyInfo.setVisibility(View.VISIBLE);
                    mBindAlreadyText.setText(SdkComm.Current_Mobile);
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                    ShowMsg(msg);
                }
            });
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_commit")) {
            // 实名认证
            final String peopleName = mRealNameText.getText().toString();
            // Both fields must be non-empty. No format check is done here.
            final String idCard = mRealIdcardText.getText().toString();
            if (peopleName.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_peoplename_nil"));
                return;
            }
            if (idCard.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_idcard_nil"));
                return;
            }
            // Sends the account id, name and ID number. Success stores them in SdkComm and
            // switches the page to its verified view.
            RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, peopleName, idCard, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String desc, Map<String, Object> data) {
                    ShowMsg(desc);
                    SdkComm.Current_PeopleName = peopleName;
                    SdkComm.Current_IdCard = idCard;
                    SdkComm.Current_AlreadyReal = true;
                    mGetGiftTip.setVisibility(View.GONE);
                    mRealInsert.setVisibility(View.GONE);
                    mRealAlreadyInfo.setVisibility(View.VISIBLE);
                    mRealAlreadText.setText(SdkComm.Current_PeopleName);
                    mRealAlreadyIdcard.setText(SdkComm.Current_IdCard);
                    // Asks SdkComm to reload the base user info for this account after the
                    // verified data is stored.
                    SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                    // A failure with code 201 applies the same changes as success, including the
                    // reload. The message is shown for every failure code.
                    if (code == 201) {
                        SdkComm.Current_PeopleName = peopleName;
                        SdkComm.Current_IdCard = idCard;
                        SdkComm.Current_AlreadyReal = true;
                        mGetGiftTip.setVisibility(View.GONE);
                        mRealInsert.setVisibility(View.GONE);
                        mRealAlreadyInfo.setVisibility(View.VISIBLE);
                        mRealAlreadText.setText(SdkComm.Current_PeopleName);
                        mRealAlreadyIdcard.setText(SdkComm.Current_IdCard);
                        SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                    }
                    ShowMsg(msg);
                }
            });
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone")) {
            // 重置密码通过手机验证
            mResetByNormalInfo.setVisibility(View.GONE);
            // The phone and account reset forms exclude each other, and the selected method is
            // colored biu_default_color. ReOpenExCenter makes the phone form the default.
            mResetByPhoneInfo.setVisibility(View.VISIBLE);
            mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "biu_default_color"));
            mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normalbtn")) {
            // 重置密码通过账号验证
            mResetByNormalInfo.setVisibility(View.VISIBLE);
            mResetByPhoneInfo.setVisibility(View.GONE);
            mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "biu_default_color"));
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normal_commit")) {
            // 普通重置密码提交操作
            final String pwd = mResetByNormalPwd.getText().toString();
            // Rules: the old password must be non-empty, the new one at least 6 characters, and
            // the two must differ. For example, old abc123 with new abc123 passes the length
            // checks but is rejected.
            final String newPwd = mResetByNormalNewPwd.getText().toString();
            if (pwd.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_nil"));
                return;
            }
            if (newPwd.length() < 6) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_number"));
                return;
            }
            if (pwd.equals(newPwd)) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_reset"));
                return;
            }
            // Sends the user name, both passwords and the account id. Nothing changes locally
            // unless the success callback runs.
            RequestAction.Request_ResetPwdNormal(mAc, SdkComm.Current_UserName, pwd, newPwd, SdkComm.Current_AccoutId, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String desc, Map<String, Object> data) {
                    ShowMsg(desc);
                    // The saved login for this user name in UserManger and the session password
                    // both take the new value before CloseWindow dismisses the panel and notifies
                    // mReceive.
                    UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, newPwd);
                    SdkComm.Current_PassWord = newPwd;
                    CloseWindow();
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                    ShowMsg(msg);
                }
            });
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone_commit")) {
            // 手机重置密码提交操作
            final String phone;
            // When bound, the reset field holds the masked number from InitCreate, so the raw
            // SdkComm.Current_Mobile is used instead.
            if (isBind) {
                phone = SdkComm.Current_Mobile;
            } else {
                phone = mResetByPhonePhone.getText().toString();
            }
            final String pwd = mResetByPhonePwd.getText().toString();
            final String code = mResetByPhoneCode.getText().toString();
            // Checks run in the order phone, password, code, and the first failure shows its
            // message and stops. For example, an 8-character phone reports the phone error even if
            // the password is also short.
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
                return;
            }
            if (pwd.length() < 6) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_number"));
                return;
            }
            if (code.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_code_nil"));
                return;
            }
            // Sends the new password, phone and code together. On success it saves the new
            // password and closes the panel, as the account reset does.
            RequestAction.Request_ResetPwdByPhone(mAc, SdkComm.Current_UserName, pwd, phone, code, SdkComm.Current_AccoutId, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String desc, Map<String, Object> data) {
                    ShowMsg(desc);
                    UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, pwd);
                    SdkComm.Current_PassWord = pwd;
                    CloseWindow();
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                    ShowMsg(msg);
                }
            });
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_reset_byphone_sendcode")) {
            // 发送手机验证码
            String phone;
            // Same choice of number as the phone-reset submit, so the code goes to the number that
            // the reset will send.
            if (isBind) {
                phone = SdkComm.Current_Mobile;
            } else {
                phone = mResetByPhonePhone.getText().toString();
            }
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
                return;
            }
            RequestAction.Request_ResetCode(mAc, SdkComm.Current_UserName, phone, new IRequesCall() {
                @Override
                public void OnNetWorkErrCallback() {
                    ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                }

                @Override
                public void OnUnKnowError(String error) {
                    ShowMsg(error);
                }

                @Override
                public void OnApiSuccessCallback(int code, String desc, Map<String, Object> data) {
                    ShowMsg(desc);
                    // Starts the reset button's own 60-second lock. A bind countdown already
                    // running is not affected.
                    mResetCodeTimer = new ResetCodeTimer(60000, 1000);
                    mResetCodeTimer.start();
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) {
                    ShowMsg(msg);
                }
            });
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_outbtn")) {
            // 联系客服
            if (Utils.CheckInstallApk(mAc, "com.tencent.mobileqq")) {
                // Runs only when Utils.CheckInstallApk finds the package. It opens a chat URL with
                // the customer number appended, and FLAG_ACTIVITY_NEW_TASK starts the target in
                // its own task.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkComm.Current_CustomerQq;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    // Any exception while building or starting the intent is only printed, and the
                    // user sees no message.
                    e.printStackTrace();
                }
            } else {
                // Package not found: a toast says so and nothing is launched.
                ShowMsg(ResUtil.GetString(mAc, "biu_qq_install_error"));
            }
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyqq")) {
            // 复制客服qq号
            ClipboardManager cm = (ClipboardManager) mAc.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", SdkComm.Current_CustomerQq));
            ShowMsg(ResUtil.GetString(mAc, "biu_customer_copytip"));
            // The prompt is hidden at once and its pending 5-second hide is removed, because the
            // copy is done.
            mCopyQq.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideCopyQqTip);
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyimage")) {
            // 保存图片
            if (Utils.SaveAlbumWithView(mAc, mCusTomerImage, mCusTomerImage.getWidth(), mCusTomerImage.getHeight(), "biucustomer.png")) {
                ShowMsg(ResUtil.GetString(mAc, "biu_customerima_copytip"));
            }
            mCopyImage.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideCopyImageTip);
        }
    }

    /**
     * Every user message in the panel goes through this long toast on the activity, including
     * server texts passed in unchanged.
     */
    public void ShowMsg(String msg) {
        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * onTick disables the bind send-code button and shows the remaining whole seconds. onFinish
     * restores the default label and enables the button again.
     */
    private class BindCodeTimer extends CountDownTimer {
        BindCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBindSendCode.setEnabled(false);
            // Integer division truncates and %02d pads, so 9500 ms left shows 09s and 59999 ms
            // shows 59s.
            mBindSendCode.setText(String.format("%02d", millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mBindSendCode.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mBindSendCode.setEnabled(true);
        }
    }

    /**
     * Same countdown behavior as BindCodeTimer, applied to the phone-reset send-code button.
     */
    private class ResetCodeTimer extends CountDownTimer {
        ResetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mResetByPhoneCodeBtn.setEnabled(false);
            mResetByPhoneCodeBtn.setText(String.format("%02d", millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mResetByPhoneCodeBtn.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mResetByPhoneCodeBtn.setEnabled(true);
        }
    }

    /**
     * Receives touches that no view in the panel consumed. Each such touch hides the soft keyboard
     * of the focused field before the normal Dialog handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) mAc.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (manager != null) {
            // getCurrentFocus is null when no view has focus, and then nothing is hidden. The
            // focused view's window token tells the input method which window to act on.
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 重新打开控制面板
     */
    public void ReOpenExCenter() {
        // Resets this same instance without calling show(). It reloads data from SdkComm, returns
        // to the user tab and account sub-page, selects the phone reset, clears the inputs and
        // stops both countdowns.
        InitCreate();
        mMenuUser.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
        mMenuUser.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "biu_bar_select_bg"));
        mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "biu_white"));
        mMenuCustomer.setBackgroundDrawable(null);
        // 设置用户页面显示
        mUserLayout.setVisibility(View.VISIBLE);
        mCustomerLayout.setVisibility(View.GONE);
        // 账号页
        mAccoountInfo.setVisibility(View.VISIBLE);
        mBindInfo.setVisibility(View.GONE);
        mRealInfo.setVisibility(View.GONE);
        mResetInfo.setVisibility(View.GONE);
        mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
        mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        // 默认使用手机修改密码
        mResetByNormalInfo.setVisibility(View.GONE);
        mResetByPhoneInfo.setVisibility(View.VISIBLE);
        mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "biu_default_color"));
        mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        // 清除录入的信息
        mBindPhoneText.setText("");
        // mResetByPhonePhone is not cleared here, because InitCreate above has already set it from
        // the stored mobile.
        mBindCodeText.setText("");
        mRealNameText.setText("");
        mRealIdcardText.setText("");
        mResetByNormalPwd.setText("");
        mResetByNormalNewPwd.setText("");
        mResetByPhonePwd.setText("");
        mResetByPhoneCode.setText("");
        // Unchecking fires the eye listeners only for a box that was checked, which masks its
        // field again.
        mResetByNormalPwdStatus.setChecked(false);
        mResetByPhonePwdStatus.setChecked(false);
        // 系统中如果有定时操作，需要取消定时
        if (mBindCodeTimer != null && mBindSendCode != null) {
            // The label is restored before cancel because a cancelled CountDownTimer never calls
            // onFinish, so nothing else would reset it.
            mBindSendCode.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mBindSendCode.setEnabled(true);
            mBindCodeTimer.cancel();
        }
        // Same restore-then-cancel for the reset countdown. The null checks skip it when no code
        // was ever requested.
        if (mResetCodeTimer != null && mResetByPhoneCodeBtn != null) {
            mResetByPhoneCodeBtn.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mResetByPhoneCodeBtn.setEnabled(true);
            mResetCodeTimer.cancel();
        }
    }

    /**
     * Used by the close button and by both successful password resets. It notifies mReceive only
     * after the dialog is dismissed.
     */
    private void CloseWindow() {
        dismiss();
        mReceive.OnCloseExCenterFloat();
    }
}
