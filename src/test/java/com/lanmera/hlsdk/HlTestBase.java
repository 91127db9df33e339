/*
 * Sets up every com.lanmera test. It starts an SdkServer that accepts only AppId with AppKey,
 * opens an Activity and gives SdkComm the same pair before each test. After each test it stops the
 * timers, waits for open requests and stops the server. Answer and Call turn one RequestAction
 * callback into a value a test can assert on. Register uses them to make an account the current
 * user.
 */
package com.lanmera.hlsdk;

import android.app.Activity;

import com.example.sdkserver.SdkServer;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.request.RequestAction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import static com.prinero.sdk.JuheTestBase.Await;
import static com.prinero.sdk.JuheTestBase.AwaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shared setup of the com.lanmera tests: the server stand-in with this app's key, an activity, SdkComm's app id/key. */
@RunWith(RobolectricTestRunner.class)
public abstract class HlTestBase {
    protected static final String AppId = "hl_app", AppKey = "hl_key";
    protected SdkServer mServer;
    protected Activity mAc;

    @Before
    public void SetUp() throws Exception {
        // The server knows only this app id and key pair.
        mServer = new SdkServer(Collections.singletonMap(AppId, AppKey));
        mServer.Start();
        mAc = Robolectric.setupActivity(Activity.class);
        // InitBaseParamss must return true, or the tests would run without SdkComm's app id and
        // key.
        assertTrue(SdkComm.InitBaseParamss(mAc, AppId, AppKey));
    }

    @After
    public void TearDown() throws InterruptedException {
        // The timers are stopped first, so no new request starts while open ones are awaited; the
        // server is stopped in finally even when the wait throws.
        StopTimers();
        try {
            AwaitRequests();
        } finally {
            mServer.Stop();
        }
    }

    /** Stops the play-time report and ban check timers, so that none fires in a later test. */
    protected static void StopTimers() {
        LimitManger.GetInstance().StopReport();
        BanManger.GetInstance().StopReport();
    }

    /** The one callback a request got: kind success, failure, net or unknown. */
    protected static class Answer implements IRequesCall {
        public String mKind;
        public int mCode;
        public String mMsg;
        public Map<String, Object> mData;

        /**
         * mKind is written last because Call polls it; once it is non-null, the other fields are
         * already set.
         */
        private void Set(String kind, int code, String msg, Map<String, Object> data) {
            mCode = code;
            mMsg = msg;
            mData = data;
            mKind = kind;
        }

        public void OnNetWorkErrCallback() { Set("net", 0, null, null); }
        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> data) { Set("success", code, msg, data); }
        public void OnApiFailueCallback(int code, String msg, Map<String, Object> data) { Set("failure", code, msg, data); }
        public void OnUnKnowError(String msg) { Set("unknown", 0, msg, null); }

        public String Get(String key) {
            // String.valueOf turns a number into text and a missing key into "null".
            return String.valueOf(mData.get(key));
        }
    }

    protected static Answer Call(Consumer<Answer> request) throws InterruptedException {
        Answer answer = new Answer();
        // The request gets the answer as its callback, and the poll ends once any of the four
        // callbacks has set a kind.
        request.accept(answer);
        Await(() -> answer.mKind != null);
        return answer;
    }

    /** Registers an account through RequestAction, makes it the current user, gives its account id. */
    protected String Register(String name, String password) throws InterruptedException {
        Answer answer = Call(a -> RequestAction.Request_NormalRegister(mAc, name, password, a));
        assertEquals("success", answer.mKind);
        // The account id comes from the registration answer, so later requests act as this user.
        SdkComm.Current_AccoutId = answer.Get("account_id");
        SdkComm.Current_UserName = name;
        return SdkComm.Current_AccoutId;
    }
}
