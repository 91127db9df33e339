/*
 * Covers role reports, the exit dialog and countdown, and the dialogs raised by the play-time
 * limit and ban checks. The limit checks build LimitManger's timer task by reflection and run it
 * directly, so no clock moves and no countdown ends. The action the route returns, set through
 * HlRoutes.LimitAction or HlRoutes.Ban, picks the dialog. Every countdown dialog is found by its
 * message view and read through Message.
 */
package com.lanmera.hlsdk;

import android.app.Dialog;
import android.widget.TextView;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.inf.ExitCall;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.ui.ExitCutdownControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import static com.prinero.sdk.JuheTestBase.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Role reports, exit, the play-time limit's three dialogs and the ban check's dialog. */
public class HlRoleExitLimitTest extends HlJobBase {
    private String Message(Dialog dialog) {
        // A null dialog gives an empty string, so polls can call this before the dialog exists.
        return dialog == null ? "" : ((TextView) V(dialog, "biu_cutdown_msg")).getText().toString();
    }

    @Test
    public void IncompleteCreateRoleIsSentBeforeTheNextReport() throws Exception {
        Init();
        GuestLogin();
        // Role id "0" and an empty name make an incomplete create-role report.
        mSdk.submitGameRoleInfo(mAc, new GameRoleInfo("0", "", 1, 5, 2, "s2", 1));
        GameRoleInfo enter = new GameRoleInfo("r9", "hero", 1, 5, 2, "s2", 3);
        enter.setVipLevel(4);
        mSdk.submitGameRoleInfo(mAc, enter);
        // Both reports carry r9 and VIP level 4, so the held create report is sent with the later
        // role's id and level.
        Await(() -> HlRoutes.RoleReports.size() == 2);
        String types = "";
        for (int i = 0; i < 2; i++) {
            assertEquals("r9", HlRoutes.RoleReports.get(i).getString("role_id"));
            assertEquals("4", HlRoutes.RoleReports.get(i).getString("vip_level"));
            types += HlRoutes.RoleReports.get(i).getString("data_type");
        }
        // The two requests may arrive in either order, so "13" and "31" both pass.
        assertTrue(types.equals("13") || types.equals("31"));
    }

    @Test
    public void ExitDialogAndCountdownReachTheirCalls() throws Exception {
        Init();
        StringBuilder calls = new StringBuilder();
        ExitCall exit = new ExitCall() {
            public void OnExitCancel() { calls.append("cancel;"); }
            public void OnExitSuccess() { calls.append("exit;"); }
        };
        // The exit dialog is opened twice, and its cancel and then its confirm reach the matching
        // ExitCall methods.
        mSdk.exit(mAc, true, exit);
        V(With("biu_exit_cancel"), "biu_exit_cancel").performClick();
        mSdk.exit(mAc, true, exit);
        V(With("biu_exit_confirm"), "biu_exit_confirm").performClick();
        assertEquals("cancel;exit;", calls.toString());

        // The runnable passed here is what the countdown calls when it ends.
        ExitCutdownControl.getInstance().ShowDialog(mAc, () -> calls.append("continue;"));
        Dialog countdown = With("biu_cutdown_msg");
        String first = Message(countdown);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After 3 s the text has moved on from its first "10 秒" value.
        assertTrue(first.contains("10 秒") && !Message(countdown).equals(first));
        // Another 8 s makes 11 in all, past the 10 s countdown, so the runnable has run and the
        // dialog is gone.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("cancel;exit;continue;", calls.toString());
        assertFalse(countdown.isShowing());
    }

    @Test
    public void LimitActionsAndBanCheckShowTheirDialogs() throws Exception {
        Init();
        GuestLogin();
        // The report timer's first run is minutes away: its task runs here at once (the clock is not moved, so no countdown ends).
        Constructor<?> make = Class.forName(LimitManger.class.getName() + "$1").getDeclaredConstructor(LimitManger.class);
        make.setAccessible(true);
        TimerTask report = (TimerTask) make.newInstance(LimitManger.GetInstance());

        // For this unverified guest, action 1 opens the real-name dialog first, and cancelling it
        // leads to the countdown.
        HlRoutes.LimitAction = 1;
        report.run();
        Dialog real = With("biu_real_dialog_cancel");
        V(real, "biu_real_dialog_cancel").performClick();
        Dialog offline = With("biu_cutdown_msg");
        assertTrue(Message(offline).contains("游戏时间已用完"));
        offline.dismiss();

        // Action 2 goes straight to the countdown dialog.
        HlRoutes.LimitAction = 2;
        report.run();
        Await(() -> Find("biu_cutdown_msg") != null);
        assertTrue(Message(Find("biu_cutdown_msg")).contains("游戏时间已用完"));
        Find("biu_cutdown_msg").dismiss();

        // A banned account makes the report answer show the ban message.
        HlRoutes.Ban(SdkComm.Current_AccoutId);
        report.run();
        Await(() -> Message(Find("biu_cutdown_msg")).contains("已被封停"));
        With("biu_cutdown_msg").dismiss();

        // The ban check the login answer asked for.
        BanManger.GetInstance().ReStoreReport(0, 1);
        Await(() -> Message(Find("biu_cutdown_msg")).contains("已被封停"));
    }
}
