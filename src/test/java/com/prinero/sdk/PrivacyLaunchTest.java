/*
 * Robolectric tests of the first-run privacy gate: a launcher must show the consent dialog, start
 * nothing until agree, then store isFirst = 0 in the "SP" preferences and open GameActivity, while
 * disagree in the dialog must call the callback and remove that key. Both launcher tests share one
 * helper whose second launch depends on the preferences written by its first.
 */
package com.prinero.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.example.game.GameActivity;
import com.prinero.sdk.insdk.BiuPrivacyDialog;
import com.prinero.sdk.insdk.PrivacyActivity;
import com.prinero.sdk.sdkcomm.BiuPrivacyActivity;
import com.prinero.sdk.sdkcomm.inf.BiuClickCall;
import com.prinero.sdk.sdkcomm.util.BiuResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy gate, in both launchers. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLaunchTest {
    private void agreeStartsGameThenSkips(Class<? extends Activity> launcherClass) {
        Activity first = Robolectric.setupActivity(launcherClass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Back while the dialog is open must leave the launcher running.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        dialog.findViewById(BiuResUtil.GetId(first, "bjh_btn_agree")).performClick();
        // The default of 1 makes a missing key fail this check just as an unchanged value would.
        assertEquals(0, first.getSharedPreferences("SP", Context.MODE_PRIVATE).getInt("isFirst", 1));
        Intent game = shadowOf(first).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Forgets the first launch's dialog; without this the null check below would still see it.
        ShadowDialog.reset();
        Activity later = Robolectric.setupActivity(launcherClass);
        // No dialog now, because the agree above left isFirst = 0 in preferences that persist
        // within one test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void disagreeClearsTheStore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Seeding an agreed state lets the last check prove that disagree removes the key, not
        // merely that it never writes it.
        activity.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putInt("isFirst", 0).commit();
        // A one-element array, since the anonymous callback can only capture effectively final
        // locals.
        final boolean[] disagreed = {false};
        BiuPrivacyDialog.getInstance().showDialog(activity, new BiuClickCall() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onDisagree() {
                disagreed[0] = true;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(BiuResUtil.GetId(activity, "bjh_btn_disagree")).performClick();
        assertTrue(disagreed[0]);
        assertFalse(activity.getSharedPreferences("SP", Context.MODE_PRIVATE).contains("isFirst"));
    }

    @Test
    public void biuPrivacyActivityAgreeStartsGame() {
        agreeStartsGameThenSkips(BiuPrivacyActivity.class);
    }

    @Test
    public void privacyActivityAgreeStartsGame() {
        agreeStartsGameThenSkips(PrivacyActivity.class);
    }
}
