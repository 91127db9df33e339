/*
 * Tests that the two wait dialogs shown during login appear with their views and pass their button
 * clicks on to WaitLoginCall. Each control is a singleton: ShowLoading builds and shows a dialog,
 * and HideLoading dismisses the one it showed. A single callback records both clicks so that their
 * order can be checked at the end.
 */
package com.lanmera.hlsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.ui.RequestWaitLoginControl;
import com.lanmera.hlsdk.ui.WaitLoginChangeControl;
import com.lanmera.hlsdk.util.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login's wait dialogs: shown with their views, their buttons reach WaitLoginCall. */
@RunWith(RobolectricTestRunner.class)
public class WaitLoginDialogTest {
    @Test
    public void WaitDialogsShowAndCallBack() {
        Activity ac = Robolectric.setupActivity(Activity.class);
        // The callbacks append to one builder, so the final string shows which buttons were
        // clicked and in what order.
        StringBuilder clicks = new StringBuilder();
        WaitLoginCall call = new WaitLoginCall() {
            public void OnclickUser() { clicks.append("user;"); }
            public void OnclickChange() { clicks.append("change;"); }
        };
        RequestWaitLoginControl.getInstance().ShowLoading(ac, "player21", call);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The user name passed to ShowLoading is shown in the biu_loginwait_user view.
        assertEquals("player21", ((TextView) wait.findViewById(ResUtil.GetId(ac, "biu_loginwait_user"))).getText().toString());
        // Clicking the logo in the wait dialog reaches OnclickUser.
        wait.findViewById(ResUtil.GetId(ac, "biu_login_wait_logo")).performClick();
        RequestWaitLoginControl.getInstance().HideLoading();
        assertFalse(wait.isShowing());

        WaitLoginChangeControl.getInstance().ShowLoading(ac, call);
        Dialog fast = ShadowDialog.getLatestDialog();
        assertTrue(fast.isShowing());
        // The cancel button of the fast-login dialog reaches OnclickChange, giving "user;change;"
        // in click order.
        fast.findViewById(ResUtil.GetId(ac, "biu_fast_login_cancle")).performClick();
        assertEquals("user;change;", clicks.toString());
    }
}
