/*
 * Gives every BiuSDK job test a new SDK and a listener that writes each callback into mEvents as a
 * string such as "login:id:name". FreshSdk runs before each test, after HlTestBase's SetUp,
 * because JUnit runs a superclass's @Before first. The helpers find the newest showing dialog that
 * holds a view id, type into and click its views, and wait for toasts and events with Await, since
 * requests answer on other threads. Init and GuestLogin chain these helpers into the usual start
 * of a test.
 */
package com.lanmera.hlsdk;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.UserDataDbManger;
import com.lanmera.hlsdk.manger.UserLocalDbManger;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.BanControl;
import com.lanmera.hlsdk.ui.ExitCutdownControl;
import com.lanmera.hlsdk.ui.ExitDialog;
import com.lanmera.hlsdk.util.ResUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static com.prinero.sdk.JuheTestBase.Await;
import static com.prinero.sdk.JuheTestBase.SetStatic;
import static org.junit.Assert.assertEquals;

/** The BiuSDK jobs' tests: a fresh SDK (its singletons reset) with a listener that records what the game gets. */
public abstract class HlJobBase extends HlTestBase {
    /**
     * The list is copy-on-write, so the test thread can read it while callbacks from other threads
     * add to it.
     */
    protected final List<String> mEvents = new CopyOnWriteArrayList<String>();
    protected final SDKListener mListener = new SDKListener() {
        // Login events carry the account id and user name, so tests can compare them with
        // SdkComm's current user.
        public void onLoginSuccess(LoginInfo info) { mEvents.add("login:" + info.mAccountId + ":" + info.mUserName); }
        public void onLoginFailed(int statusCode, int sdkCode, String msg) { mEvents.add("loginFailed"); }
        public void onLogoutSuccess() { mEvents.add("logout"); }
        public void onLogoutFailed(int statusCode, int sdkCode, String msg) { mEvents.add("logoutFailed"); }
        public void onPaySuccess() { mEvents.add("paySuccess"); }
        public void onPayFailed(int statusCode, int sdkCode, String msg) { mEvents.add("payFailed:" + msg); }
        public void onInitSuccess() { mEvents.add("initSuccess"); }
        public void onInitFailed(int statusCode, int sdkCode, String msg) { mEvents.add("initFailed:" + msg); }
        public void onExtendResult(int statusCode, String jsonNode) { }
    };
    protected BiuSDK mSdk;

    @Before
    public void FreshSdk() throws Exception {
        // The timers are stopped while the old LimitManger and BanManger instances can still be
        // reached; once the statics are cleared, those instances can no longer be stopped.
        StopTimers();
        // SetStatic with null resets each class's singleton, so the next getInstance or
        // GetInstance call builds a new one, with no dialogs or managers left from the last test.
        for (Class<?> clazz : new Class<?>[] { BiuSDK.class, BiuFloatManger.class, UserManger.class, UserLocalDbManger.class,
                UserDataDbManger.class, LimitManger.class, BanManger.class, ExitDialog.class, ExitCutdownControl.class, BanControl.class }) {
            SetStatic(clazz, null);
        }
        // This clears the current user held in SdkComm, so a test never starts logged in.
        SdkComm.ReClearUserInfo();
        mSdk = BiuSDK.getInstance();
    }

    protected InitParams Params(String appId, String appKey) {
        InitParams params = new InitParams();
        params.app_id = appId;
        params.app_key = appKey;
        return params;
    }

    /** init, then the delayed activation, customer info and pay list. */
    protected void Init() throws Exception {
        // The field is cleared first, so the wait below sees the value this init's customer info
        // request sets ("800100200") and not one left by an earlier init.
        SdkComm.Current_CustomerQq = "";
        mSdk.init(mAc, Params(AppId, AppKey), mListener);
        // Init schedules its activation, customer info and pay list requests with a delay on the
        // main looper, and 600 ms of looper time sends them.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Await(() -> SdkComm.Current_CustomerQq.equals("800100200"));
    }

    /** The newest showing dialog holding the view. */
    protected Dialog With(String id) throws Exception {
        // Dialogs often appear only after a request answers, so this polls and then looks the
        // dialog up again.
        Await(() -> Find(id) != null);
        return Find(id);
    }

    protected Dialog Find(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The walk starts from the end of the shown list, so the newest dialog wins when several
        // have held the same id, as with the three pay dialogs in one pay test.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // Dismissed dialogs stay in the shown list, so isShowing filters them out.
            if (dialog.isShowing() && dialog.findViewById(ResUtil.GetId(mAc, id)) != null) {
                return dialog;
            }
        }
        return null;
    }

    protected View V(Dialog dialog, String id) {
        // Tests name views only by resource name, which ResUtil turns into an id.
        return dialog.findViewById(ResUtil.GetId(mAc, id));
    }

    protected void Type(Dialog dialog, String id, String text) {
        ((EditText) V(dialog, id)).setText(text);
    }

    protected boolean Shown(Dialog dialog, String id) {
        return V(dialog, id).getVisibility() == View.VISIBLE;
    }

    /** Clicks, then waits for the toast (a string resource's name, or the text itself). */
    protected void ClickToast(Dialog dialog, String id, String toast) throws Exception {
        // The toast record is reset, so an earlier toast with the same text cannot satisfy the
        // wait.
        ShadowToast.reset();
        V(dialog, id).performClick();
        // A name starting with biu_, such as "biu_error_password_nil", is looked up as a string
        // resource; anything else, such as "ok" or a server message, is compared as it is.
        String text = toast.startsWith("biu_") ? ResUtil.GetString(mAc, toast) : toast;
        Await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void AwaitEvent(String event) throws Exception {
        Await(() -> mEvents.contains(event));
    }

    protected View Ball() {
        // The ball is found by its view tag on the decor view and is null when not shown; tests
        // rely on that null after logout.
        return mAc.getWindow().getDecorView().findViewWithTag("biu_float_ball");
    }

    /** login through the screen as a new guest, skipping bind phone and real name; gives the login event. */
    protected String GuestLogin() throws Exception {
        mSdk.login(mAc);
        // The login dialog shows only after login starts its work, so the helper waits for the
        // guest button.
        Dialog login = With("biu_login_guest");
        V(login, "biu_login_guest").performClick();
        // The bind phone view appears once the guest registration has answered.
        Await(() -> Shown(login, "biu_bindphone_view"));
        V(login, "biu_bind_skip").performClick();
        assertEquals(true, Shown(login, "biu_realname_view"));
        V(login, "biu_real_skip").performClick();
        // SdkComm's current fields are set by the guest login, so the expected event can be built
        // from them before it arrives.
        String event = "login:" + SdkComm.Current_AccoutId + ":" + SdkComm.Current_UserName;
        AwaitEvent(event);
        return event;
    }
}
