/*
 * Shows a privacy consent dialog that cannot be dismissed by the back key, and reports the user's
 * choice through a ClickEvent callback. showDialog first dismisses any dialog still showing, then
 * builds the layout through BiuResUtil name lookups. It makes two ranges of the notice text
 * clickable to open agreement pages through an ACTION_VIEW intent, and routes agree, disagree and
 * back clicks to onClick. Agreeing records a flag in the "SP" preferences and disagreeing clears
 * that file, each before calling the callback and dismissing.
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
import com.prinero.sdk.sdkcomm.util.BiuResUtil;

/**
 * Shared singleton whose views, activity and callback are overwritten on every showDialog call, so
 * only the most recent dialog's state is held. Agree or disagree drops the instance.
 */
public class PrivacyDialog implements View.OnClickListener {
    private static PrivacyDialog mInstance;
    ClickEvent clickEvent;
    private Activity mAc;
    private Button mAgree,mDisagree;
    private TextView mContent,mTitle,mPriavyText,mUserText,mBack;
    private Dialog mDialog;
    /**
     * Notice body shown in mContent; the clickable spans in showDialog sit at fixed character
     * offsets into this string, so any edit to the text must move those offsets too.
     */
    private String contextText="欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。\n" +
            "为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请。申请获取的权限、信息及目的包括:"
            +"\n"+"存储权限：目的为实现帐号、图片的缓存和使用,图片保存与分享"
            +"\n"+"拍摄权限：使用拍摄照片和视频"
            +"\n"+"读取电话状态：提供读取手机设备标识等信息，请您放心该权限无法监听、获取您的任何通话内容与信息"+"\n";

    /**
     * Created lazily with no locking; once onClick clears mInstance, the next call builds a fresh
     * object whose view fields are all unset.
     */
    public static PrivacyDialog getInstance()
    {
        if(mInstance==null)
        {
            mInstance = new PrivacyDialog();
        }
        return mInstance;
    }
    private SpannableStringBuilder spannableStringBuilder;
    private Uri userUrl=Uri.parse("http://www.sdk-portal.example/pages/2468");
    private Uri privacyUrl=Uri.parse("http://www.sdk-portal.example/pages/2467");
    /**
     * One Intent shared by both spans; each click overwrites its action and data before starting
     * the activity.
     */
    private Intent intent=new Intent();

    /**
     * Returns without showing anything if the activity is finishing; otherwise replaces mAc,
     * clickEvent and every view field, so the spans and onClick act only on this latest dialog.
     */
    public void showDialog(Activity ac, ClickEvent clickEvent) {
        synchronized (ac){
            // Dismisses a dialog left from an earlier call so two never stack.
            HideLoading();

            if (ac instanceof Activity)
            {
                if(ac.isFinishing())
                {
                    return;
                }
            }

            mAc=ac;
            this.clickEvent=clickEvent;
            mDialog=new Dialog(ac, BiuResUtil.GetStyleId(ac,"BjhDialog"));
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Whenever system UI visibility changes, reapplies flags that hide the navigation bar:
            // sticky immersive mode on KitKat and later, low-profile mode before it.
            mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            });

            View view= BiuResUtil.GetLayout(ac,"bjh_privacy_layout");
            mDialog.setContentView(view);

            // The back key cannot close it; only the agree and disagree buttons or HideLoading
            // dismiss it.
            mDialog.setCancelable(false);

            mDialog.getWindow().setGravity(Gravity.CENTER);

            setLayoutParams(ac);

            mContent=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_tx_content_detail"));
            spannableStringBuilder=new SpannableStringBuilder();
            spannableStringBuilder.append(contextText);
            spannableStringBuilder.setSpan(clickableSpan1, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range out of the
            // link.
            spannableStringBuilder.setSpan(clickableSpan2, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(spannableStringBuilder);
            // Without LinkMovementMethod the spans render but taps never reach their onClick.
            mContent.setMovementMethod(LinkMovementMethod. getInstance());

            mAgree=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_btn_agree"));
            mAgree.setOnClickListener(PrivacyDialog.this);
            mDisagree=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_btn_disagree"));
            mDisagree.setOnClickListener(PrivacyDialog.this);

            mPriavyText=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_tx_content_privacy"));
            mUserText=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_tx_content_user"));

            mTitle=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_tv_title"));

            mBack=mDialog.getWindow().findViewById(BiuResUtil.GetId(ac,"bjh_tv_back"));

            mBack.setOnClickListener(PrivacyDialog.this);

            mDialog.show();
        }
    }

    /**
     * Sizes the dialog from the display: landscape gets 40% width, portrait 90%, both full height.
     * For example, a 1920x1080 display gives 768x1080, and a 1080x1920 display gives 972x1920.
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

    /**
     * Retitles the dialog and opens the user agreement page; relies on mAc and mTitle set by
     * showDialog.
     */
    private ClickableSpan clickableSpan1=new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            BiuLog.e("用户协议click");
            mTitle.setText("用户协议");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(userUrl);
            mAc.startActivity(intent);
        }
    };

    /**
     * Same as clickableSpan1 but for the privacy policy page and title.
     */
    private ClickableSpan clickableSpan2=new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            BiuLog.e("隐私政策click");
            mTitle.setText("隐私政策");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(privacyUrl);
            mAc.startActivity(intent);
        }
    };

    private void setContentGone() {
        mContent.setVisibility(View.GONE);
        mAgree.setVisibility(View.GONE);
        mDisagree.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
    }



    /**
     * Does nothing when no dialog exists or it is not showing; an exception from dismiss is
     * logged, not thrown.
     */
    public synchronized void HideLoading()
    {
        try {
            if(mDialog!=null)
            {
                if(mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
            }
        } catch (Exception e) {
            BiuLog.e("dimiss privacy loading error "+e.getMessage(),e);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing against the views found in the latest showDialog.
        if(mAgree.equals(v))
        {
            // Stores isFirst=0 asynchronously with apply before notifying the caller.
            SharedPreferences mySharedPreferences=mAc.getSharedPreferences("SP",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=mySharedPreferences.edit();
            editor.putInt("isFirst",0);
            editor.apply();
            clickEvent.onAgree();
            mDialog.dismiss();
            mInstance = null;
        }else if (mDisagree.equals(v))
        {
            // Removes every key in the "SP" file and commits synchronously, so the wipe is stored
            // before onDisagree runs.
            SharedPreferences mySharedPreferences=mAc.getSharedPreferences("SP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=mySharedPreferences.edit();
            editor.clear();
            editor.commit();
            clickEvent.onDisagree();
            mDialog.dismiss();
            mInstance = null;
        }else if (mBack.equals(v))
        {
            // Restores the main notice view: content and both buttons shown, both agreement texts
            // and the back control hidden.
            mTitle.setText("个人信息保护指引");
            mAgree.setVisibility(View.VISIBLE);
            mDisagree.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);
            mUserText.setVisibility(View.GONE);
            mPriavyText.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
        }
    }
}
