/*
 * Tests that follow each BiuJuHeEntrance job from the game's DoAction call to its callback,
 * checking the records kept by the local server routes, the QYManager channel and the demo plugin.
 * JuheTestBase starts a fresh server and entrance before each test, and it records every game
 * callback in mCalls, which Count and Call read. Jobs that send requests run off the main thread,
 * so tests poll with Await, and the Login helper runs Init and then Login before any pay or role
 * job.
 */
package com.prinero.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;

import com.byjuhe.sdk.plugins.demo.plugin;
import com.example.sdkserver.JuheRoutes;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.QYPayInfo;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall.ActionType;
import com.prinero.sdk.sdkcomm.ui.BiuPayDialog;
import com.prinero.sdk.sdkcomm.util.BiuResUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.prinero.sdk.sdkcomm.inf.BiuActionCall.ActionType.*;
import static com.prinero.sdk.sdkcomm.inf.BiuActionCallBack.ActionCallBackType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each BiuJuHeEntrance job from the game's call to its callback, with the stand-ins. */
public class JuheJobsTest extends JuheTestBase {
    @Test
    public void initActivatesAndReportsSuccessOnce() throws Exception {
        // A second Init makes no second activation and no second success callback, so the counts
        // stay at 1.
        Do(Action_Init, null);
        Do(Action_Init, null);
        Await(() -> JuheRoutes.Activations.size() == 1);
        assertFalse(JuheRoutes.Activations.get(0).getString("fac_no").isEmpty());
        assertEquals(1, Count(Call_InitSuccess));
        assertEquals(Collections.singletonList("Init"), plugin.Events);
    }

    /** Offline, activation and a role report are each sent again after 10 s, not at once. */
    @Test
    public void offlineActivationAndRoleReportWaitTenSeconds() throws Exception {
        AtomicInteger tries = Offline();
        Do(Action_Init, null);
        Do(Action_UpLoadEnterServer, RoleParams());
        // With the network dead, activation and the role report each try once, giving 2. Settle
        // then waits a real second with the looper clock still, and the count stays 2, which shows
        // there is no immediate retry.
        Await(() -> tries.get() >= 2);
        assertEquals(2, Settle(tries));
        // Advancing the main looper clock by 10 s runs the delayed retries, raising the count to
        // 4.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Await(() -> tries.get() >= 4);
        assertEquals(4, Settle(tries));
    }

    @Test
    public void loginGivesTheGameTheServerAccount() throws Exception {
        Login();
        Map<String, Object> user = Call(Call_LoginSuccess);
        // The single login leaves exactly one account on the server, so the first value is the one
        // this login got.
        String account = JuheRoutes.Accounts.values().iterator().next();
        assertEquals(account, user.get("account_id"));
        assertEquals(account, mEntrance.GetAccountId());
        assertFalse(user.get("login_token").toString().isEmpty());
        assertEquals(Arrays.asList("1001", "1", "qy"), Arrays.asList(user.get("app_id"), user.get("server_id"), user.get("channel_id")));
        Map<String, Object> ext = mEntrance.GetLoginExt();
        // The server keys accounts as platform_id/channel_user, which are the values the entrance
        // keeps in its login ext.
        assertTrue(JuheRoutes.Accounts.containsKey(ext.get("platform_id") + "/" + ext.get("channel_user")));
        assertTrue(plugin.Events.contains("LoginSuccess"));
    }

    @Test
    public void h5PayLoadsThePayPage() throws Exception {
        Login();
        // PayType 2 makes the server answer the order as an H5 pay, so the SDK shows BiuPayDialog
        // instead of calling the channel.
        JuheRoutes.PayType = 2;
        Do(Action_Pay, PayParams());
        Await(() -> ShadowDialog.getLatestDialog() instanceof BiuPayDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String url = shadowOf((WebView) dialog.findViewById(BiuResUtil.GetId(mAc, "biu_jh_pay_webview"))).getLastLoadedUrl();
        String payUrl = "https://sdk.example/jhsdk/pay/h5/" + JuheRoutes.Orders.get(0).getString("jh_bill_no");
        // The loaded url is the pay page path for the server's jh_bill_no followed by a query that
        // includes sign.
        assertTrue(url, url.startsWith(payUrl + "?") && url.contains("sign="));
        // The order JSON in the query is decoded twice before cp_order_id is looked for.
        assertTrue(URLDecoder.decode(URLDecoder.decode(url, "UTF-8"), "UTF-8").contains("\"cp_order_id\":\"cp1\""));
        // Opening the loaded url returns 200.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void channelPayGetsTheOrderWithExtParamsOverCallerKeys() throws Exception {
        Login();
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("cp_ext", "from_ext");
        ext.put("promo", "spring");
        // The ext params replace the caller's cp_ext value "caller" and add promo, and both are
        // sent with the order.
        mEntrance.SetPayExtParams(ext);
        Do(Action_Pay, PayParams());
        Await(() -> QYManager.getInstace().mLastPay != null);
        JSONObject order = JuheRoutes.Orders.get(0);
        assertEquals("from_ext", order.getString("cp_ext"));
        assertEquals("spring", order.getString("promo"));
        assertEquals(mEntrance.GetAccountId(), order.getString("account_id"));
        QYPayInfo pay = QYManager.getInstace().mLastPay;
        // The channel receives the server's jh_bill_no as its order id and pay_money 6.0 as the
        // integer 6.
        assertEquals(order.getString("jh_bill_no"), pay.cpOrderId);
        assertEquals(6, pay.money);
        assertTrue(plugin.Events.contains("StartPay"));
        // No PaySuccess reaches the game, because the channel only recorded the pay.
        assertEquals(0, Count(Call_PaySuccess));
    }

    @Test
    public void roleReportsReachServerChannelAndPlugins() throws Exception {
        Login();
        // {action, data_type to the server, the channel's info type}
        Object[][] steps = {{Action_UpLoadCreateRole, 1, 0}, {Action_UpLoadEnterServer, 3, 1}, {Action_UpLoadLevelUp, 2, 2}};
        for (int i = 0; i < steps.length; i++) {
            // A final copy of the index lets the Await lambda compare against the expected report
            // count.
            final int n = i + 1;
            Do((ActionType) steps[i][0], RoleParams());
            // The channel is told of each role event synchronously, so its info type can be
            // checked before waiting on the server.
            assertEquals(steps[i][2], QYManager.getInstace().mLastRole.infoType);
            assertEquals("S1", QYManager.getInstace().mLastRole.serverName);
            Await(() -> JuheRoutes.RoleReports.size() == n);
            JSONObject report = JuheRoutes.RoleReports.get(i);
            assertEquals(steps[i][1], report.getInt("data_type"));
            assertEquals(mEntrance.GetAccountId(), report.getString("account_id"));
            assertEquals("r1", report.getString("role_id"));
        }
        // The plugin sees init, login and the three role events in the order they happened.
        assertEquals(Arrays.asList("Init", "LoginSuccess", "CreateRole", "EnterServer", "LevelUp"), plugin.Events);
    }

    @Test
    public void logoutReachesTheGame() {
        Do(Action_Init, null);
        Do(Action_Logout, null);
        assertEquals(1, Count(Call_LogoutSuccess));
        assertTrue(plugin.Events.contains("Logout"));
    }

    @Test
    public void quitConfirmsToTheGame() {
        Do(Action_Init, null);
        Do(Action_Quit, null);
        assertEquals(1, Count(Call_Confirm));
        // Quit confirms to the game, then kills the process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(plugin.Events.contains("onExit"));
    }

    /** The channel SDK with its lifecycle calls recorded. */
    static class HookedQY extends QYManager {
        /**
         * Each overridden hook appends one name, so the list shows which hooks the entrance called
         * and in what order.
         */
        final List<String> mHooks = new ArrayList<String>();
        @Override public void onStart(Activity ac) { mHooks.add("onStart"); }
        @Override public void onReStart(Activity ac) { mHooks.add("onRestart"); }
        @Override public void onResume(Activity ac) { mHooks.add("onResume"); }
        @Override public void onPause(Activity ac) { mHooks.add("onPause"); }
        @Override public void onStop(Activity ac) { mHooks.add("onStop"); }
        @Override public void onNewIntent(Activity ac, Intent i) { mHooks.add("onNewIntent"); }
        @Override public void onActivityResult(Activity ac, int r, int c, Intent d) { mHooks.add("onActivityResult"); }
        @Override public void sdkDestroy() { mHooks.add("onDestroy"); }
    }

    @Test
    public void lifecycleReachesChannelAndPlugins() throws Exception {
        HookedQY qy = new HookedQY();
        // Installs the hooked instance as QYManager's singleton so the entrance forwards lifecycle
        // calls to it.
        SetStatic(QYManager.class, qy);
        mEntrance.onStart(mAc);
        mEntrance.onRestart(mAc);
        mEntrance.onResume(mAc);
        mEntrance.onPause(mAc);
        mEntrance.onStop(mAc);
        mEntrance.onNewIntent(mAc, new Intent());
        mEntrance.onActivityResult(mAc, 1, 0, null);
        mEntrance.onDestroy(mAc);
        List<String> hooks = Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent", "onActivityResult", "onDestroy");
        // Each entrance lifecycle call reaches the channel once and in order, with onDestroy
        // reaching sdkDestroy, and the plugin gets the same names.
        assertEquals(hooks, qy.mHooks);
        assertEquals(hooks, plugin.Events);
    }
}
