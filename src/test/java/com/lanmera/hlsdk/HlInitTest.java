/*
 * Drives BiuSDK's init path against the local SdkServer routes and checks what the recording
 * listener and SdkComm's static fields show afterwards. A missing key fails at once. A good init
 * pulls customer info and the pay list into SdkComm. A later requestPermissions asks only for
 * permissions not yet granted and then runs init again with the first listener. The order of calls
 * matters: init first, then requestPermissions, then the fragment's permission answer. The second
 * initSuccess comes only from that answer.
 */
package com.lanmera.hlsdk;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.permission.MdPermissionControl;
import com.lanmera.hlsdk.util.ResUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.prinero.sdk.JuheTestBase.Await;
import static com.prinero.sdk.JuheTestBase.Offline;
import static com.prinero.sdk.JuheTestBase.Settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init, requestPermissions and the lifecycle hooks, through BiuSDK. */
public class HlInitTest extends HlJobBase {
    @Test
    public void InitWithoutKeyFailsAndNothingElseRuns() {
        // An empty app key is enough to fail: the listener gets exactly one initFailed carrying
        // the resource message, and the same text is toasted.
        mSdk.init(mAc, Params(AppId, ""), mListener);
        String msg = ResUtil.GetString(mAc, "biu_no_init_params_msg");
        assertEquals(Arrays.asList("initFailed:" + msg), mEvents);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        // After a failed init, login opens no screen and only toasts the not-initialised tip, so
        // the SDK stayed uninitialised.
        mSdk.login(mAc);
        assertEquals(ResUtil.GetString(mAc, "biu_tip_no_init"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void InitGetsCustomerPayFlagsThenPermissionsGoOn() throws Exception {
        // These are the pay list flags the route answers with; the asserts below read them back
        // through SdkComm's fields.
        HlRoutes.PayList.put("show_wxnative", 0);
        HlRoutes.PayList.put("is_simdevice", 1);
        Init();
        assertEquals(Arrays.asList("initSuccess"), mEvents);
        // Init only waits for the customer info, so the pay list's simdevice flag is polled
        // separately before the other flags are read.
        Await(() -> SdkComm.Current_Is_simdevice);
        assertEquals(0, SdkComm.Current_WechatSaoma);
        assertEquals(1, SdkComm.Current_AliSaoma);

        // The granted one is not asked; a denied one is told, then init goes on with the listener.
        shadowOf(mAc.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        mSdk.requestPermissions(mAc, Params(AppId, AppKey));
        ShadowLooper.idleMainLooper();
        // The permission request goes through a fragment found by MdPermissionControl's tag, and
        // idling the main looper first lets its transaction commit.
        Fragment asker = mAc.getFragmentManager().findFragmentByTag(MdPermissionControl.FragmentTag);
        String[] asked = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // RequestCode is a static field read by reflection, so the answer carries the code the
        // fragment checks.
        Field requestCode = MdPermissionControl.class.getDeclaredField("RequestCode");
        requestCode.setAccessible(true);
        int code = requestCode.getInt(null);
        // Only the two storage permissions are answered, because READ_PHONE_STATE was granted
        // above; denying the second drives the denied branch and its toast.
        asker.onRequestPermissionsResult(code, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        assertEquals("缺少权限:" + Manifest.permission.WRITE_EXTERNAL_STORAGE, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("initSuccess", "initSuccess"), mEvents);

        // The lifecycle hooks pass through.
        mSdk.onCreate(mAc);
        mSdk.onStart(mAc);
        mSdk.onResume(mAc);
        mSdk.onPause(mAc);
        mSdk.onSaveInstanceState(new Bundle());
        mSdk.onActivityResult(mAc, 1, 0, null);
        mSdk.onNewIntent(null);
        mSdk.onStop(mAc);
        mSdk.onRestart(mAc);
        mSdk.onDestroy(mAc);
        // None of the hooks clears the key that init stored.
        assertTrue(SdkComm.AppKey.equals(AppKey));
    }

    /** Offline, activation and customer info (not the pay list) are each sent again after 10 s, not at once. */
    @Test
    public void OfflineActivationAndCustomerInfoWaitTenSeconds() throws Exception {
        // Offline returns the counter of request tries made while the network is down.
        AtomicInteger tries = Offline();
        mSdk.init(mAc, Params(AppId, AppKey), mListener);
        // Init's requests are scheduled with a delay on the main looper, so 600 ms of looper time
        // lets the first ones go out.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Await(() -> tries.get() >= 3);
        // Settle waits until the count stops changing: three first tries, with no retry before the
        // clock moves.
        assertEquals(3, Settle(tries));
        // Moving the clock 10 s lets the delayed retries fire, so the settled count goes from 3 to
        // 5.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Await(() -> tries.get() >= 5);
        assertEquals(5, Settle(tries));
    }
}
