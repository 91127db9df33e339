/*
 * Shows a non-cancelable privacy consent dialog over a given Activity and reports the user's
 * choice through a BiuClickCall. showDialog first dismisses any earlier dialog. It then inflates
 * the layout by resource name, sizes the window to the display, and turns two ranges of the
 * consent text into links that open the user agreement and privacy policy URLs. onClick handles
 * the three buttons. Agree stores 0 under isFirst in the SP preferences, disagree clears that
 * file, and both then call back, dismiss and drop the singleton. The link spans and onClick read
 * mAc, mTitle and the views that showDialog sets, so showDialog must run before any click.
 */
package com.prinero.sdk.insdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.inf.BiuClickCall;
import com.prinero.sdk.sdkcomm.util.BiuResUtil;

public class BiuPrivacyDialog implements View.OnClickListener {


    private static BiuPrivacyDialog mInstance;
    private Dialog mDialog;
    private SpannableStringBuilder spannableStringBuilder;
    private TextView mTitle, mContent, mBack, mPriavyText, mUserText;
    private Button mAgree, mDisagree;
    private Activity mAc;
    /**
     * The span offsets in showDialog index into this string, so any edit before or inside the two
     * bracketed titles must move those offsets too.
     */
    private String contextText = "欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。\n" +
            "为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请。申请获取的权限、信息及目的包括:\n" +
            "存储权限：目的为实现帐号、图片的缓存和使用,图片保存与分享\n" +
            "拍摄权限：使用拍摄照片和视频\n" +
            "读取电话状态：提供读取手机设备标识等信息，请您放心该权限无法监听、获取您的任何通话内容与信息\n";
    private Uri userUrl = Uri.parse("http://www.baidu.com");
    private Uri privacyUrl = Uri.parse("http://www.baidu.com");
    /**
     * Both link spans share this one Intent; each click overwrites its action and data before
     * starting it.
     */
    private Intent intent = new Intent();

    /**
     * Created on the first call and reused until agree or disagree drops it. Each showDialog call
     * replaces the Activity, callback and Dialog held here.
     */
    public static BiuPrivacyDialog getInstance() {
        if (mInstance == null) {
            mInstance = new BiuPrivacyDialog();
        }
        return mInstance;
    }

    BiuClickCall clickEvent;

    public void showDialog(Activity Ac, final BiuClickCall clickEvent) {
        synchronized (Ac) {

            // Dismisses the dialog from a previous call, if it is still showing, before mDialog is
            // replaced, so the old one is not left on screen without a reference.
            HideLoading();
            if (Ac instanceof Activity) {
                // A finishing Activity gets no dialog, and the callback is never called.
                if (Ac.isFinishing()) {
                    return;
                }
            }
            mAc = Ac;
            this.clickEvent = clickEvent;
            mDialog = new Dialog(Ac, BiuResUtil.GetStyleId(Ac, "BjhDialog"));
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Whenever the system bars reappear, the flags are applied again so the navigation bar
            // hides. API 19 and up use sticky immersive mode; older releases fall back to low
            // profile.
            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            });
            View view = BiuResUtil.GetLayout(Ac, "bjh_privacy_layout");
            mDialog.setContentView(view);
            mDialog.setCancelable(false); // 设置点击屏幕不影响其他和不能关闭dialog
            mDialog.getWindow().setGravity(Gravity.CENTER); // 设置居中

            // Runs after setContentView and before show, so the new size applies to the window
            // that gets displayed.
            setLayoutParams(Ac); // 重新设置尺寸

            //隐私协议
            mContent = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_tx_content_detail"));
            spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(contextText);
            // 《用户协议》与《隐私政策》在文本中的位置
            spannableStringBuilder.setSpan(clickableSpan1, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan2, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());

            mAgree = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_btn_agree"));
            mAgree.setOnClickListener(this);
            mDisagree = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_btn_disagree"));
            mDisagree.setOnClickListener(this);
            //隐私政策
            mPriavyText = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_tx_content_privacy"));
            //用户协议
            mUserText = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_tx_content_user"));
            //title
            mTitle = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_tv_title"));
            //返回
            mBack = mDialog.getWindow().findViewById(BiuResUtil.GetId(Ac, "bjh_tv_back"));
            mBack.setOnClickListener(this);

            mDialog.show();

        }


    }

    /**
     * Landscape displays get a window 40% of the display width and portrait displays 90%, both at
     * full display height. For example, a 1920x1080 landscape display gives 768 by 1080.
     */
    private void setLayoutParams(Activity ac) {
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        Display display = ac.getWindowManager().getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            lp.width = (int) (display.getWidth() * 0.4);
            lp.height = display.getHeight();
        } else {
            lp.width = (int) (display.getWidth() * 0.9);
            lp.height = display.getHeight();
        }

        mDialog.getWindow().setAttributes(lp);
    }

    private void setContentGone() {
        mContent.setVisibility(View.GONE);
        mAgree.setVisibility(View.GONE);
        mDisagree.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no dialog was built or it is already hidden; a failure while dismissing is
     * logged, not thrown.
     */
    public synchronized void HideLoading() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } catch (Exception e) {
            BiuLog.e("dimiss privacy loading error " + e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        if (mAgree.equals(v)) {
            // PrivacyActivity shows its consent dialog only while isFirst reads 1, so this 0 marks
            // consent as given; apply saves it asynchronously.
            SharedPreferences sp = mAc.getSharedPreferences("SP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("isFirst", 0);
            editor.apply();


            clickEvent.onAgree();
            mDialog.dismiss();
            // Clearing the singleton makes the next getInstance create a new object with no
            // leftover views, Activity or callback.
            mInstance = null;
        } else if (mDisagree.equals(v)) {
            SharedPreferences sp = mAc.getSharedPreferences("SP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Disagree wipes every key in the SP file, not just isFirst, and commit writes it
            // synchronously before the callback runs.
            editor.clear();
            editor.commit();
            clickEvent.onDisagree();
            mDialog.dismiss();
            mInstance = null;
        } else if (mBack.equals(v)) {
            mTitle.setText("个人信息保护指引");
            mAgree.setVisibility(View.VISIBLE);
            mDisagree.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);
            mUserText.setVisibility(View.GONE);
            mPriavyText.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping 《用户协议》 changes the dialog title and hands userUrl to whatever app handles
     * ACTION_VIEW; startActivity throws ActivityNotFoundException if none can.
     */
    private ClickableSpan clickableSpan1 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            BiuLog.e("用户协议click");
            mTitle.setText("用户协议");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(userUrl);
            mAc.startActivity(intent);
        }
    };

    /**
     * Works like clickableSpan1, but for 《隐私政策》 and privacyUrl.
     */
    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            BiuLog.e("隐私政策click");
            mTitle.setText("隐私政策");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(privacyUrl);
            mAc.startActivity(intent);
        }
    };

}
