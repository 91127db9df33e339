/*
 * Tests BiuSDK's pay dialog after a guest login. HlRoutes' pay list decides which methods are
 * shown. Whether WeChat is installed is set through Robolectric's package manager. Orders made are
 * counted in HlRoutes.Orders, keyed by bill number. An H5 order loads a page into the dialog's
 * WebView, and closing the dialog asks for the order status: unpaid reaches onPayFailed and paid
 * reaches onPaySuccess. A scan-code order closes the dialog. When the route demands real name,
 * paying opens the real-name dialog first and then places the order.
 */
package com.lanmera.hlsdk;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;

import org.junit.Test;

import static com.prinero.sdk.JuheTestBase.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: the methods the pay list allows, H5 and scan-code orders, 7005 through real name, the order status on close. */
public class HlPayTest extends HlJobBase {
    private Dialog Pay() throws Exception {
        PayParams params = new PayParams();
        // The order is 6 with a goods name and a game order id "cp1", for role "r1" on server
        // "s1".
        params.mPayMoney = "6";
        params.mGoodsName = "60 钻石";
        params.mCpOrderId = "cp1";
        mSdk.pay(mAc, params, new GameRoleInfo("r1", "hero", 3, 100, 1, "s1", 3));
        // The pay dialog is found by its close button, which every pay view holds.
        return With("biu_pay_close");
    }

    private void InstallWechat() {
        PackageInfo wechat = new PackageInfo();
        // Registering the package name com.tencent.mm is what turns the WeChat check from the
        // install error to an order below.
        wechat.packageName = "com.tencent.mm";
        shadowOf(mAc.getPackageManager()).installPackage(wechat);
    }

    private String LoadedUrl(Dialog pay) {
        // Robolectric's WebView shadow records the last URL loaded, which stays null until the pay
        // page loads.
        return shadowOf((WebView) V(pay, "biu_pay_load_web")).getLastLoadedUrl();
    }

    @Test
    public void MethodsFromPayListH5AndScanOrdersAndStatusOnClose() throws Exception {
        // The flags with 0 hide both Alipay options, leaving WeChat H5 and scan code shown.
        HlRoutes.PayList.put("is_simdevice", 1);
        HlRoutes.PayList.put("show_alinative", 0);
        HlRoutes.PayList.put("show_alih5", 0);
        Init();
        GuestLogin();
        Dialog pay = Pay();
        assertFalse(Shown(pay, "biu_pay_ali_layout") || Shown(pay, "biu_radiobtn_zfb"));
        assertFalse(Shown(pay, "biu_pay_ali_saoma_layout") || Shown(pay, "biu_radiobtn_zfb_native"));
        assertTrue(Shown(pay, "biu_pay_weixin_layout") && Shown(pay, "biu_radiobtn_wechat"));
        assertTrue(Shown(pay, "biu_pay_weixin_saoma_layout") && Shown(pay, "biu_radiobtn_wechat_native"));
        // Committing with no method chosen only toasts.
        ClickToast(pay, "biu_pay_commit_btn", "biu_pay_check_type");
        ((RadioButton) V(pay, "biu_radiobtn_wechat")).setChecked(true);
        // WeChat is chosen but not installed, so the toast comes before any order.
        ClickToast(pay, "biu_pay_commit_btn", "biu_wx_install_error");

        // H5: the order, then its page; closing unpaid -> onPayFailed.
        InstallWechat();
        V(pay, "biu_pay_commit_btn").performClick();
        Await(() -> LoadedUrl(pay) != null);
        assertEquals(1, HlRoutes.Orders.size());
        String bill = HlRoutes.Orders.keySet().iterator().next();
        // The page URL ends with the order's bill number as hl_bill_no.
        assertTrue(LoadedUrl(pay).endsWith("hl_bill_no=" + bill));
        assertTrue(Shown(pay, "biu_pay_end_layout") && !Shown(pay, "biu_pay_select_layout"));
        V(pay, "biu_pay_close").performClick();
        // Closing asks the server for the order status; an unpaid order reaches onPayFailed with
        // the server's message.
        AwaitEvent("payFailed:订单未支付");

        // Paid this time -> onPaySuccess.
        Dialog paid = Pay();
        ((RadioButton) V(paid, "biu_radiobtn_wechat")).setChecked(true);
        V(paid, "biu_pay_commit_btn").performClick();
        Await(() -> HlRoutes.Orders.size() == 2 && LoadedUrl(paid) != null);
        // Only the new order is marked paid; the first one stays unpaid.
        for (String no : HlRoutes.Orders.keySet()) {
            if (!no.equals(bill)) {
                HlRoutes.MarkPaid(no);
            }
        }
        V(paid, "biu_pay_close").performClick();
        AwaitEvent("paySuccess");

        // Scan code: the order is made and the screen goes.
        Dialog scan = Pay();
        ((RadioButton) V(scan, "biu_radiobtn_wechat_native")).setChecked(true);
        V(scan, "biu_pay_commit_btn").performClick();
        // A scan-code order closes the dialog once it is made.
        Await(() -> HlRoutes.Orders.size() == 3 && !scan.isShowing());
    }

    @Test
    public void RealNameNeededThenTheOrderAgain() throws Exception {
        // The route now demands real name before it makes an order.
        HlRoutes.PayNeedsReal = true;
        Init();
        GuestLogin();
        InstallWechat();
        Dialog pay = Pay();
        assertTrue(Shown(pay, "biu_pay_weixin_layout") && Shown(pay, "biu_pay_ali_layout"));
        // Alipay is not installed, so its layout only toasts.
        ClickToast(pay, "biu_pay_ali_layout", "biu_alipay_install_error");
        V(pay, "biu_pay_weixin_layout").performClick();
        Dialog real = With("biu_real_dialog_commit");
        // The pay dialog is hidden while the real-name dialog shows, and no order exists yet.
        assertFalse(pay.isShowing());
        assertEquals(0, HlRoutes.Orders.size());
        ClickToast(real, "biu_real_dialog_commit", "biu_error_peoplename_nil");
        Type(real, "biu_real_dialog_name", "王五");
        Type(real, "biu_real_dialog_idcard", "110101199003071234");
        V(real, "biu_real_dialog_commit").performClick();
        // After real name is sent, the pay dialog comes back and the order goes on to its page
        // without a second click.
        Await(() -> pay.isShowing() && LoadedUrl(pay) != null);
        assertFalse(real.isShowing());
        assertEquals(1, HlRoutes.Orders.size());
        assertEquals(View.VISIBLE, V(pay, "biu_pay_end_layout").getVisibility());
    }
}
