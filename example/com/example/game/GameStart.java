/*
 * Drives the launch path under Robolectric and makes no assertions. An SdkServer is started in
 * this process with one app id mapped to its key, the privacy activity's agree button is clicked,
 * and the intent that activity starts is used to build GameActivity. Action_Login is then sent,
 * and the main looper is pumped for about five seconds before the server is stopped.
 */
package com.example.game;

import android.app.Dialog;
import android.content.Intent;

import com.example.sdkserver.SdkServer;
import com.prinero.sdk.sdkcomm.BiuJuHeEntrance;
import com.prinero.sdk.sdkcomm.BiuPrivacyActivity;
import com.prinero.sdk.sdkcomm.comm.BiuComm;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall;
import com.prinero.sdk.sdkcomm.util.BiuResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app from its manifest under Robolectric, with the SDK server stand-in in the same
 * process. BiuPrivacyActivity is launched, its dialog agreed, the game activity started, and the
 * game logs in through BiuJuHeEntrance.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        // The map holds exactly the BiuComm id and key pair that GameActivity hands to BiuSDK.
        SdkServer server = new SdkServer(Collections.singletonMap(BiuComm.Appid, BiuComm.Appkey));
        System.out.println("start: SDK server stand-in on port " + server.Start());
        BiuPrivacyActivity launcher = Robolectric.setupActivity(BiuPrivacyActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("start: privacy dialog shown: " + dialog.isShowing());
        dialog.findViewById(BiuResUtil.GetId(launcher, "bjh_btn_agree")).performClick();
        System.out.println("start: privacy agreed");
        // GameActivity is built from the launcher's own started intent, so it keeps any extras the
        // launcher put on it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        BiuJuHeEntrance.GetInstance().DoAction(game, BiuActionCall.ActionType.Action_Login, null, null);
        // Runs 50 rounds of a 100 ms sleep followed by a main-looper drain: background work gets
        // about 5 s, and anything it has posted to the main thread runs at each idleMainLooper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        server.Stop();
    }
}
