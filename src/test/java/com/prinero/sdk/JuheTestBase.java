/*
 * Shared base for the entrance job tests. Before each test it starts a local SdkServer, clears the
 * route and plugin records, and clears the BiuJuHeEntrance and QYManager singletons, then builds a
 * fresh entrance whose game callback records into mCalls. After each test it waits until no SDK
 * request thread is left and then stops the server. Static helpers poll the main looper, simulate
 * a dead network, build valid pay and role maps, and replace singletons by reflection; other test
 * classes call them too.
 */
package com.prinero.sdk;

import android.app.Activity;

import com.byjuhe.sdk.plugins.demo.plugin;
import com.example.sdkserver.JuheRoutes;
import com.example.sdkserver.SdkServer;
import com.pgame.sdkall.QYManager;
import com.prinero.sdk.sdkcomm.BiuJuHeEntrance;
import com.prinero.sdk.sdkcomm.comm.BiuComm;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall.ActionType;
import com.prinero.sdk.sdkcomm.inf.BiuActionCallBack.ActionCallBackType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Shared setup of the com.prinero job tests: the server stand-in, fresh singletons, the entrance. */
@RunWith(RobolectricTestRunner.class)
public abstract class JuheTestBase {
    protected SdkServer mServer;
    protected Activity mAc;
    protected BiuJuHeEntrance mEntrance;
    /** What the game's callback got: {type, datas}. */
    protected final List<Object[]> mCalls = new ArrayList<Object[]>();

    @Before
    public void SetUp() throws Exception {
        // The server is given only the BiuComm Appid and Appkey pair, so requests are accepted
        // only when signed with that key.
        mServer = new SdkServer(Collections.singletonMap(BiuComm.Appid, BiuComm.Appkey));
        mServer.Start();
        JuheRoutes.PayType = 0;
        plugin.Events.clear();
        BiuComm.ClearCurrentUserMsg();
        // Clearing the singletons makes GetInstance build new objects, so no login or channel
        // state carries over from an earlier test.
        SetStatic(BiuJuHeEntrance.class, null);
        SetStatic(QYManager.class, null);
        mEntrance = BiuJuHeEntrance.GetInstance();
        mAc = Robolectric.setupActivity(Activity.class);
        // The callback records the type and datas and ignores sign; Count and Call read this list.
        mEntrance.InitBaseInfo(mAc, (type, datas, sign) -> mCalls.add(new Object[]{type, datas}));
    }

    @After
    public void TearDown() throws InterruptedException {
        // Waiting first lets running requests finish against a live server; the finally block
        // stops the server even if the wait fails.
        try {
            AwaitRequests();
        } finally {
            mServer.Stop();
        }
    }

    /**
     * Writes the class's static mInstance field, so the class must declare one with that exact
     * name.
     */
    public static void SetStatic(Class<?> clazz, Object instance) throws Exception {
        Field field = clazz.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, instance);
    }

    protected void Do(ActionType type, Map<String, Object> params) {
        mEntrance.DoAction(mAc, type, params, null);
    }

    protected int Count(ActionCallBackType type) {
        int n = 0;
        for (Object[] call : mCalls) {
            // Enum constants are compared by identity.
            n += call[0] == type ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> Call(ActionCallBackType type) {
        for (Object[] call : mCalls) {
            if (call[0] == type) {
                return (Map<String, Object>) call[1];
            }
        }
        return null;
    }

    /** Runs the main looper until done holds, 10 s at most. */
    public static void Await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; each round runs the callbacks posted to the
        // main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If the condition still fails after the limit, the assertion fails the test.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until no request of the SDKs runs on its own thread, running the callbacks they post,
     * so that none reaches a later test. Delayed retries stay queued and end with the test.
     */
    public static void AwaitRequests() throws InterruptedException {
        // The loop repeats because running the posted callbacks can start new requests.
        do {
            Await(() -> !Requesting());
            ShadowLooper.idleMainLooper();
        } while (Requesting());
    }

    /** A thread other than this one in the SDKs' code, or one started and not yet in its run(). */
    private static boolean Requesting() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            // Threads with default "Thread-" names and an empty stack are counted as requests that
            // have not yet begun to run.
            if (thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // Any frame in either SDK's package marks the thread as a running request.
                if (frame.getClassName().startsWith("com.prinero.sdk.sdkcomm.") || frame.getClassName().startsWith("com.lanmera.hlsdk.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A dead network: the https proxy setting points at a port that closes each connection. Gives the count. */
    public static AtomicInteger Offline() throws IOException {
        // Port 0 lets the system pick a free port.
        ServerSocket dead = new ServerSocket(0);
        AtomicInteger tries = new AtomicInteger();
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    // Every connection is closed at once and counted. The loop ends only if the
                    // socket itself fails, and the daemon flag keeps this thread from holding the
                    // JVM open.
                    dead.accept().close();
                    tries.incrementAndGet();
                }
            } catch (IOException ignored) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        // Only the https proxy port is set, so only https requests are sent to the dead port.
        System.setProperty("https.proxyPort", String.valueOf(dead.getLocalPort()));
        return tries;
    }

    /** Runs the main looper for a second of real time, the clock standing still; gives the count then. */
    public static int Settle(AtomicInteger tries) throws InterruptedException {
        // 20 rounds of 50 ms give one second of real time while the looper clock does not advance,
        // so delayed retries do not run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return tries.get();
    }

    protected void Login() throws InterruptedException {
        // Login needs Init first; waiting for exactly one LoginSuccess means the later checks see
        // a finished login.
        Do(ActionType.Action_Init, null);
        Do(ActionType.Action_Login, null);
        Await(() -> Count(ActionCallBackType.Call_LoginSuccess) == 1);
    }

    /**
     * A map that passes the pay checks as built. The value types matter: pay_money must be a
     * Double and cp_server_id an Integer.
     */
    protected static Map<String, Object> PayParams() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("role_id", "r1");
        m.put("role_name", "Hero");
        m.put("role_level", 10);
        m.put("cp_server_id", 1);
        m.put("goods_id", "g1");
        m.put("goods_name", "Gems");
        m.put("goods_desc", "60 gems");
        m.put("cp_order_id", "cp1");
        m.put("cp_ext", "caller");
        m.put("pay_money", 6.0);
        m.put("pay_ratio", 10);
        return m;
    }

    /**
     * A map that passes the role checks; role_power is a Long because an Integer fails the type
     * check.
     */
    protected static Map<String, Object> RoleParams() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("role_id", "r1");
        m.put("role_name", "Hero");
        m.put("role_level", 10);
        m.put("cp_server_id", 1);
        m.put("cp_server_name", "S1");
        m.put("role_power", 1000L);
        return m;
    }
}
