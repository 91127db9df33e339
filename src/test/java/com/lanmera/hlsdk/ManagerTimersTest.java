/*
 * Checks that BanManger's and LimitManger's timers reach their callbacks with what the server
 * answers. Each test registers an account first so the routes can ban it or limit it. The report
 * task is built by reflection and run directly, after the timer itself is stopped. HlRoutes and
 * SdkComm flags are switched between runs so each run takes a different branch.
 */
package com.lanmera.hlsdk;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import static com.prinero.sdk.JuheTestBase.Await;
import static org.junit.Assert.assertEquals;

/** The play-time report and ban check timers reach their callbacks with the server's answers. */
public class ManagerTimersTest extends HlTestBase {
    @Test
    public void BanCheckFiresOnBanCode() throws Exception {
        String id = Register("player11", "secret1");
        int[] bans = {0};
        // The ban callback only counts its calls.
        BanManger.GetInstance().InitBan(mAc, () -> bans[0]++);
        HlRoutes.Ban(id);
        // This starts the check; the wait ends after the first ban callback.
        BanManger.GetInstance().ReStoreReport(0, 1);
        Await(() -> bans[0] == 1);
        BanManger.GetInstance().StopReport();
    }

    @Test
    public void PlayTimeReportPassesTheAction() throws Exception {
        String id = Register("player12", "secret1");
        Object[] got = {null};
        LimitManger.GetInstance().InitLimit(mAc, (code, msg) -> got[0] = code);
        LimitManger.GetInstance().StartReport(id, 5);
        // The timer's first report is three minutes away: its task runs here at once.
        Constructor<?> make = Class.forName(LimitManger.class.getName() + "$1").getDeclaredConstructor(LimitManger.class);
        make.setAccessible(true);
        TimerTask task = (TimerTask) make.newInstance(LimitManger.GetInstance());
        // The timer is stopped once the task is built, so only the direct runs below reach the
        // server.
        LimitManger.GetInstance().StopReport();

        HlRoutes.LimitAction = 2;
        task.run();
        Await(() -> Integer.valueOf(2).equals(got[0]));

        HlRoutes.LimitAction = 1;
        // Action 1 for an account already verified by real name reaches the callback as 2.
        SdkComm.Current_AlreadyReal = true;
        got[0] = null;
        task.run();
        Await(() -> got[0] != null);
        assertEquals(2, got[0]);
        SdkComm.Current_AlreadyReal = false;

        HlRoutes.Ban(id);
        // With bans switched on and the account banned, the callback gets 3.
        SdkComm.CurrentOpenBan = true;
        task.run();
        Await(() -> Integer.valueOf(3).equals(got[0]));
        SdkComm.CurrentOpenBan = false;
    }
}
