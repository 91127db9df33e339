/*
 * Walks one guest session through the float ball's control centre in a fixed order, and each
 * section relies on state left by the one before: the phone bound first is the one the phone reset
 * later uses, and the first password reset changes what the saved user holds. Codes are read back
 * from HlRoutes.LastCode for the same phone, and each invalid input is tried before the valid one.
 * It ends by changing user, then checks the logout event and the removed ball.
 */
package com.lanmera.hlsdk;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.manger.UserManger;

import org.junit.Test;

import static com.prinero.sdk.JuheTestBase.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The control centre from the float ball: account page, bind phone, real name, both password resets, change user. */
public class HlCenterTest extends HlJobBase {
    /**
     * The ball is hidden while the centre is open; later sections assert that the same dialog
     * object comes back each time.
     */
    private Dialog OpenCentre() throws Exception {
        Ball().performClick();
        assertEquals(View.GONE, Ball().getVisibility());
        return With("biu_menu_close");
    }

    @Test
    public void ControlCentrePages() throws Exception {
        Init();
        GuestLogin();
        // The guest never typed a password, so the old-password reset below needs the one SdkComm
        // holds.
        String oldPwd = SdkComm.Current_PassWord;
        Dialog centre = OpenCentre();
        // The account page shows the account id, not the user name.
        assertEquals(SdkComm.Current_AccoutId, ((TextView) V(centre, "biu_menu_userinfo_accounttext")).getText().toString());
        assertTrue(Shown(centre, "biu_account_info_layout"));

        // Bind phone: short phone, empty code, a wrong code, then the right one.
        V(centre, "biu_menu_userinfo_bind").performClick();
        assertTrue(Shown(centre, "biu_menu_bindphone_layout"));
        // A five-digit number is the short case.
        Type(centre, "biu_menu_bind_phonetext", "13800");
        ClickToast(centre, "biu_menu_bind_sendbtn", "biu_error_phone_numer");
        Type(centre, "biu_menu_bind_phonetext", "13800000003");
        ClickToast(centre, "biu_menu_bind_sendbtn", "ok");
        // Waits until a code exists for this number, so the commits below have one to read.
        Await(() -> HlRoutes.LastCode("13800000003") != null);
        ClickToast(centre, "biu_float_menu_bind_commit", "biu_error_code_nil");
        Type(centre, "biu_menu_bind_codetext", "1");
        ClickToast(centre, "biu_float_menu_bind_commit", "验证码错误");
        Type(centre, "biu_menu_bind_codetext", HlRoutes.LastCode("13800000003"));
        V(centre, "biu_float_menu_bind_commit").performClick();
        Await(() -> Shown(centre, "biu_menu_bind_havbind_layout"));
        // Binding stores the phone in SdkComm.Current_Mobile, which the phone reset relies on.
        assertEquals("13800000003", SdkComm.Current_Mobile);

        // Real name: empty fields, then verified.
        V(centre, "biu_menu_realname_btn").performClick();
        ClickToast(centre, "biu_menu_real_commit", "biu_error_peoplename_nil");
        Type(centre, "biu_menu_real_nametext", "李四");
        ClickToast(centre, "biu_menu_real_commit", "biu_error_idcard_nil");
        Type(centre, "biu_menu_real_idcardtext", "110101199003071234");
        V(centre, "biu_menu_real_commit").performClick();
        Await(() -> Shown(centre, "biu_menu_has_real_layout"));
        assertTrue(SdkComm.Current_AlreadyReal);

        // Reset by the old password: empty, short, same as old, wrong old, then done (the centre closes, the ball is back).
        V(centre, "biu_menu_resetpwd_btn").performClick();
        V(centre, "biu_menu_resetpwd_normalbtn").performClick();
        ClickToast(centre, "biu_menu_resetpwd_normal_commit", "biu_error_password_nil");
        // Fields stay filled between steps, so each step changes one field: a short new password,
        // then a new password equal to the old one, then a wrong old password.
        Type(centre, "biu_menu_resetpwd_normal_pwd", oldPwd);
        Type(centre, "biu_menu_resetpwd_normal_newpwd", "new1");
        ClickToast(centre, "biu_menu_resetpwd_normal_commit", "biu_error_password_number");
        Type(centre, "biu_menu_resetpwd_normal_newpwd", oldPwd);
        ClickToast(centre, "biu_menu_resetpwd_normal_commit", "biu_error_password_reset");
        Type(centre, "biu_menu_resetpwd_normal_pwd", "wrong12");
        Type(centre, "biu_menu_resetpwd_normal_newpwd", "newpwd1");
        ClickToast(centre, "biu_menu_resetpwd_normal_commit", "原密码错误");
        Type(centre, "biu_menu_resetpwd_normal_pwd", oldPwd);
        // The old password is restored while the new one is still newpwd1; success closes the
        // centre, shows the ball again and stores newpwd1 for the saved user at index 0.
        V(centre, "biu_menu_resetpwd_normal_commit").performClick();
        Await(() -> !centre.isShowing());
        assertEquals(View.VISIBLE, Ball().getVisibility());
        assertEquals("newpwd1", UserManger.GetInstance(mAc).GetUsers().get(0).mPassword);

        // Reset by the bound phone's code (the centre reopens on the account page, the phone masked).
        assertTrue(OpenCentre() == centre && Shown(centre, "biu_account_info_layout"));
        V(centre, "biu_menu_resetpwd_btn").performClick();
        // Masking keeps the first three and last four digits, so 13800000003 becomes 138****0003.
        assertEquals("138****0003", ((TextView) V(centre, "biu_menu_resetpwd_phone_phone")).getText().toString());
        // No number is typed here, because the code goes to the phone bound earlier.
        ClickToast(centre, "biu_menu_reset_byphone_sendcode", "ok");
        Await(() -> HlRoutes.LastCode("13800000003") != null);
        Type(centre, "biu_menu_reset_byphone_newpwd", "pwd");
        // With the code still empty, the short password is reported first, so the password length
        // is checked before the code.
        ClickToast(centre, "biu_menu_resetpwd_phone_commit", "biu_error_password_number");
        Type(centre, "biu_menu_reset_byphone_newpwd", "phonepwd1");
        ClickToast(centre, "biu_menu_resetpwd_phone_commit", "biu_error_code_nil");
        Type(centre, "biu_menu_reset_byphone_code", HlRoutes.LastCode("13800000003"));
        V(centre, "biu_menu_resetpwd_phone_commit").performClick();
        Await(() -> !centre.isShowing());
        // The phone reset also updates SdkComm.Current_PassWord.
        assertEquals("phonepwd1", SdkComm.Current_PassWord);

        // Change user: logged out, the centre and the ball gone.
        OpenCentre();
        V(centre, "biu_menu_userinfo_changeuser").performClick();
        // Changing user leaves "logout" as the last recorded event.
        assertEquals("logout", mEvents.get(mEvents.size() - 1));
        assertFalse(centre.isShowing());
        // Ball() now gives null, so the ball is removed, not just hidden.
        assertNull(Ball());
    }
}
