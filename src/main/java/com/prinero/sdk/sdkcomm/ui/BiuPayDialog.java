/*
 * Shows a payment web page in a dialog and hands WeChat and Alipay links off to those apps.
 * OpenWindow stores the parameter map and shows the dialog; the first show runs onCreate, which
 * builds the page URL from the map's pay_url entry plus the remaining entries and loads it into
 * the WebView. The WebView client catches URLs that start with weixin or contain
 * platformapi/startapp, checks that the target app is present, starts it by intent and closes the
 * dialog three seconds later. The close button dismisses it at once.
 */
package com.prinero.sdk.sdkcomm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.net.BiuParamsFor;
import com.prinero.sdk.sdkcomm.table.BiuPayTabel;
import com.prinero.sdk.sdkcomm.util.BiuResUtil;

import java.util.List;
import java.util.Map;

public class BiuPayDialog extends Dialog implements View.OnClickListener {
    private String url;
    private Activity mAc;
    /**
     * Set by OpenWindow, and it must be non-null before onCreate runs, because initUrl reads it
     * there.
     */
    private Map<String, Object> mParams;

    public BiuPayDialog(Activity ac, int themeid) {
        super(ac, themeid);
        mAc = ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by resource name, so setContentView must run before InitView
        // searches it for views.
        setContentView(BiuResUtil.GetLayoutId(mAc.getBaseContext(), "bjh_pay_layout"));
        initUrl();
        InitView();
        setCancelable(true);
    }

    private void initUrl() {
        // The pay_url entry must be present. It is taken out of the caller's own map so it does
        // not repeat in the query string. For example, pay_url p plus one other entry gives p,
        // then "?", then whatever BuildUrlString makes of that one entry.
        url = mParams.get(BiuPayTabel.Pay_url).toString();
        mParams.remove(BiuPayTabel.Pay_url);
        url = url + "?" + BiuParamsFor.BuildUrlString(mAc, mParams);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    private void InitView() {
        // The close button and the WebView are found by resource name, so the layout must define
        // bjh_pay_close and biu_jh_pay_webview.
        findViewById(BiuResUtil.GetId(mAc.getBaseContext(), "bjh_pay_close")).setOnClickListener(
                this);
        WebView payWebview = (WebView) findViewById(BiuResUtil.GetId(mAc.getBaseContext(),
                "biu_jh_pay_webview"));

        payWebview.getSettings().setJavaScriptEnabled(true);
        payWebview.loadUrl(url);

        InitWeb(payWebview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void InitWeb(final WebView payWebview) {
        WebSettings settings = payWebview.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Page text is drawn at 70 percent of normal size, and LOAD_NO_CACHE below makes each load
        // go to the network.
        settings.setTextZoom(70);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        payWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true for both app schemes stops the WebView from navigating to them
                // itself, while other URLs fall through to the default handling.
                if (url.startsWith("weixin")) {

                    try {
                        if (!CheckWxInstall(mAc)) {
                            ShowMsg(BiuResUtil.GetString(mAc, "bjh_wx_install_error"));

                        } else {
                            // URI_INTENT_SCHEME parses intent-style URIs. Clearing the component
                            // and the selector leaves the system to pick the app from the URI
                            // alone, and BROWSABLE limits matches to activities that accept links
                            // from a browser.
                            Intent goInten = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            goInten.addCategory(Intent.CATEGORY_BROWSABLE);
                            goInten.setComponent(null);
                            goInten.setSelector(null);
                            mAc.startActivity(goInten);
                            DealyCloseWindow();
                        }
                    }catch (Exception ex ) {

                        // If parsing or launching throws, the URL is loaded in the WebView instead
                        // and the error is logged.
                        view.loadUrl(url);
                        BiuLog.e("jh shouldurl wx error " + ex.getMessage(),ex);
                    }
                    return true;
                } else if (url.toLowerCase().contains("platformapi/startapp")) {
                    // 跳转支付宝
                    try{
                        // Alipay is detected by whether any activity resolves an alipays URI,
                        // while WeChat is found by its package name.
                        if (!CheckAliPayInstalled(mAc)) {
                            ShowMsg(BiuResUtil.GetString(mAc,"bjh_alipay_install_error"));
                        } else {
                            Intent goInten = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            goInten.addCategory(Intent.CATEGORY_BROWSABLE);
                            goInten.setComponent(null);
                            goInten.setSelector(null);
                            mAc.startActivity(goInten);
                            DealyCloseWindow();
                        }
                    }catch (Exception ex){
                        view.loadUrl(url);
                        BiuLog.e("jh shouldurl ali error " + ex.getMessage(),ex);
                    }

                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    private void DealyCloseWindow() {

        // new Handler() binds to the calling thread's looper. shouldOverrideUrlLoading runs on the
        // UI thread, so the 3000 ms delay is timed there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mAc.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // This check skips dismiss if the user already closed the dialog within
                        // the three seconds.
                        if (BiuPayDialog.this.isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        }, 3000);

    }

    public void OpenWindow(Activity activity, boolean reOpen, Map<String, Object> params) {
        // While the dialog is shown, a new call is ignored and its params are not kept.
        if (this.isShowing()) {
            return;
        }
        mParams = params;
        // onCreate runs only on the first show(), so later opens need reOpen set to true to
        // rebuild the URL from the new params and reload the page.
        if (reOpen) {
            initUrl();
            InitView();
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int uiId = v.getId();
        if (uiId == BiuResUtil.GetId(mAc.getBaseContext(), "bjh_pay_close")) {
            dismiss();
        }
    }

    /**
     * 判断是否安装了微信
     *
     * @return true 为已经安装
     */
    public static boolean CheckWxInstall(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for com.tencent.mm, and a null list counts as not
        // installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    /**
     * 检测支付宝是否存在
     *
     * @return 返回值 true存在，false不存在
     */
    private boolean CheckAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private void ShowMsg(String tip) {
        Toast.makeText(mAc, tip, Toast.LENGTH_LONG).show();
    }

}
