/*
 * Walks BiuSDK's login dialog view by view against the server routes. Each step types into fields,
 * clicks and waits for the toast or the next view to show. Each input check is reached in order:
 * an empty field first, then a malformed one, then the server's own rejection. Phone codes are
 * read back from HlRoutes.LastCode, and the account saved after login is checked through
 * UserManger. A restart is built from FreshSdk plus Init, which shows the saved account's
 * automatic login and the wait dialog's switch to the login view.
 */
package com.lanmera.hlsdk;

import android.app.Dialog;
import android.widget.EditText;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.manger.UserManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.prinero.sdk.JuheTestBase.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login (every view of the login screen, the saved account's own login) and logout, through BiuSDK. */
public class HlLoginTest extends HlJobBase {
    private String Text(Dialog dialog, String id) {
        // The helper reads the current text of an EditText in the dialog.
        return ((EditText) V(dialog, id)).getText().toString();
    }

    @Test
    public void GuestLoginThenLogout() throws Exception {
        Init();
        String event = GuestLogin();
        // The login event is at index 1 because index 0 is the initSuccess from Init.
        assertEquals(event, mEvents.get(1));
        assertNotNull(Ball());
        List<User> saved = UserManger.GetInstance(mAc).GetUsers();
        assertEquals(SdkComm.Current_UserName, saved.get(0).mUserName);

        mSdk.logout(mAc);
        assertEquals("logout", mEvents.get(2));
        assertNull(Ball());
        // Logout leaves the current account id as an empty string, not null.
        assertEquals("", SdkComm.Current_AccoutId);
    }

    @Test
    public void RegisterByAccountBindRealThenSavedAccountLogsInByItself() throws Exception {
        Init();
        mSdk.login(mAc);
        Dialog login = With("biu_login_to_register");
        V(login, "biu_login_to_register").performClick();
        // The register view fills in a generated name starting with "biu" some time after it
        // opens, so the test waits before reading it.
        Await(() -> Text(login, "biu_reg_account").startsWith("biu"));
        String name = Text(login, "biu_reg_account");
        // Committing with no password fails the password check before any request is sent.
        ClickToast(login, "biu_reg_commit", "biu_error_password_number");
        Type(login, "biu_reg_pwd", "secret1");
        V(login, "biu_reg_commit").performClick();
        Await(() -> Shown(login, "biu_bindphone_view"));

        // An empty phone fails the phone check, so no code is sent.
        ClickToast(login, "biu_bind_sendcode", "biu_error_phone_numer");
        Type(login, "biu_bind_phone", "13800000001");
        // The toast "ok" is the server's own message for a sent code.
        ClickToast(login, "biu_bind_sendcode", "ok");
        // HlRoutes keeps the last code sent to each phone, which the test types back below.
        Await(() -> HlRoutes.LastCode("13800000001") != null);
        ClickToast(login, "biu_bind_commit", "biu_error_code_nil");
        Type(login, "biu_bind_code", "x");
        // A wrong code gets past the local checks and is rejected by the server with its own
        // message.
        ClickToast(login, "biu_bind_commit", "验证码错误");
        Type(login, "biu_bind_code", HlRoutes.LastCode("13800000001"));
        V(login, "biu_bind_commit").performClick();
        Await(() -> Shown(login, "biu_realname_view"));
        ClickToast(login, "biu_real_commit", "biu_error_peoplename_nil");
        Type(login, "biu_real_name", "张三");
        Type(login, "biu_real_idcard", "110101199003071234");
        V(login, "biu_real_commit").performClick();
        // The event carries the generated name, so the account registered by name is the one
        // logged in.
        AwaitEvent("login:" + SdkComm.Current_AccoutId + ":" + name);
        assertFalse(login.isShowing());
        // The real-name flag and mobile number may be set after the event, so they are polled.
        Await(() -> SdkComm.Current_AlreadyReal && SdkComm.Current_Mobile.equals("13800000001"));

        // A new start: the saved account logs in by itself behind the wait dialogs.
        for (int i = 0; i < 2; i++) {
            FreshSdk();
            mEvents.clear();
            Init();
            mSdk.login(mAc);
            Dialog wait = With("biu_loginwait_user");
            assertEquals(name, ((android.widget.TextView) V(wait, "biu_loginwait_user")).getText().toString());
            if (i == 0) {
                // Moving the looper 1500 ms lets the wait dialog's delay pass, so the automatic
                // login starts.
                ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
                // The account id is read once the auto-login has answered.
                Await(() -> mEvents.contains("login:" + SdkComm.Current_AccoutId + ":" + name));
                assertNotNull(Ball());
            } else {
                // Its button switches to the login view instead.
                V(wait, "biu_login_wait_logo").performClick();
                // The switch leaves a dialog holding the login commit button, with the saved name
                // already in the account field.
                Dialog again = With("biu_login_commit");
                assertTrue(Shown(again, "biu_login_view"));
                assertEquals(name, Text(again, "biu_login_account"));
            }
        }
    }

    @Test
    public void LoginChecksPhoneRegisterFindPasswordAndViews() throws Exception {
        Init();
        mSdk.login(mAc);
        Dialog login = With("biu_login_commit");
        // The account is checked before the password: an empty account toasts first.
        ClickToast(login, "biu_login_commit", "biu_error_account_nil");
        Type(login, "biu_login_account", "nobody1");
        ClickToast(login, "biu_login_commit", "biu_error_password_nil");
        Type(login, "biu_login_pwd", "secret1");
        // An account the server does not know gets the server's error message.
        ClickToast(login, "biu_login_commit", "账号或密码错误");

        // The agreement and privacy views, back to where they were opened (the typed name kept), then back to login.
        V(login, "biu_login_to_register").performClick();
        Await(() -> Text(login, "biu_reg_account").startsWith("biu"));
        // A typed name replaces the generated one, so the test can see the views keep it.
        Type(login, "biu_reg_account", "typed_by_me");
        V(login, "biu_login_userpr").performClick();
        assertTrue(Shown(login, "biu_userpr_view") && Shown(login, "biu_login_back"));
        V(login, "biu_login_back").performClick();
        assertTrue(Shown(login, "biu_register_view"));
        // The real sleep and looper idle let any pending update of the register field land; the
        // assert then shows the typed name was not replaced by a new generated one.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("typed_by_me", Text(login, "biu_reg_account"));
        // The second back goes from the register view to the login view.
        V(login, "biu_login_back").performClick();
        assertTrue(Shown(login, "biu_login_view"));
        V(login, "biu_login_to_register").performClick();
        V(login, "biu_login_secret").performClick();
        assertTrue(Shown(login, "biu_secret_view"));
        V(login, "biu_login_back").performClick();

        // Register by phone with a code.
        V(login, "biu_reg_byphone").performClick();
        // A seven-digit number fails the phone check.
        Type(login, "biu_reg_phone", "1380000");
        ClickToast(login, "biu_reg_sendcode", "biu_error_phone_numer");
        Type(login, "biu_reg_phone", "13800000002");
        ClickToast(login, "biu_reg_sendcode", "ok");
        Await(() -> HlRoutes.LastCode("13800000002") != null);
        ClickToast(login, "biu_reg_phone_commit", "biu_error_code_nil");
        // With "000000x" in the code field, the check moves on to the empty password; the wrong
        // code is reported only by the server once a password is given.
        Type(login, "biu_reg_code", "000000x");
        ClickToast(login, "biu_reg_phone_commit", "biu_error_password_number");
        Type(login, "biu_reg_phone_pwd", "secret1");
        ClickToast(login, "biu_reg_phone_commit", "验证码错误");
        Type(login, "biu_reg_code", HlRoutes.LastCode("13800000002"));
        V(login, "biu_reg_phone_commit").performClick();
        Await(() -> Shown(login, "biu_realname_view"));
        V(login, "biu_real_skip").performClick();
        // Registering by phone uses the phone number as the user name.
        String event = "login:" + SdkComm.Current_AccoutId + ":13800000002";
        AwaitEvent(event);
        mSdk.logout(mAc);

        // Find the password by the phone's code, then log in with it.
        mSdk.login(mAc);
        // Login shows the same dialog again, so the old reference still works.
        assertTrue(Shown(login, "biu_login_view"));
        V(login, "biu_login_to_findpwd").performClick();
        Type(login, "biu_find_phone", "13800000002");
        ClickToast(login, "biu_find_sendcode", "ok");
        Await(() -> HlRoutes.LastCode("13800000002") != null);
        Type(login, "biu_find_code", HlRoutes.LastCode("13800000002"));
        Type(login, "biu_find_pwd", "secret2");
        V(login, "biu_find_commit").performClick();
        Await(() -> Shown(login, "biu_login_view"));
        // A successful password reset fills the new password into the login field.
        assertEquals("secret2", Text(login, "biu_login_pwd"));
        mEvents.clear();
        V(login, "biu_login_commit").performClick();
        AwaitEvent(event);
        // The saved account's stored password is updated to the new one.
        assertEquals("secret2", UserManger.GetInstance(mAc).GetUsers().get(0).mPassword);
    }
}
