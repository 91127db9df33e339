/*
 * Tests that run RequestAction's static requests against the local server and check what comes
 * back to the caller. Each test wraps one request in Call, which hands the request an answer
 * object a and returns that Answer. The test then reads its kind ("success", "failure" or "net"),
 * its code, its message or a data key. Some steps depend on server state left by earlier ones,
 * such as the verification code recorded for a phone or an order created by a pay request, so
 * steps within a test must keep their order.
 */
package com.lanmera.hlsdk;

import com.example.sdkserver.HlRoutes;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.request.RequestAction;

import org.junit.Test;

import static com.prinero.sdk.JuheTestBase.Await;
import static com.prinero.sdk.JuheTestBase.Offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Requests through RequestAction to the server stand-in and back to the caller's IRequesCall. */
public class RequestActionTest extends HlTestBase {
    @Test
    public void SuccessFailureCodeAndNetworkError() throws Exception {
        String id = Register("player01", "secret1");
        // The login answer carries the same account id that Register returned for this name.
        Answer login = Call(a -> RequestAction.Request_Login(mAc, "player01", "secret1", a));
        assertEquals("success", login.mKind);
        assertEquals(id, login.Get("account_id"));

        // A wrong password still reaches the server; the failure carries the server's code 1002
        // and its message unchanged.
        Answer wrong = Call(a -> RequestAction.Request_Login(mAc, "player01", "secret2", a));
        assertEquals("failure", wrong.mKind);
        assertEquals(1002, wrong.mCode);
        assertEquals("账号或密码错误", wrong.mMsg);

        // Offline sends https traffic to a port that closes every connection, so the request gets
        // no server answer and ends as the "net" kind.
        Offline();
        assertEquals("net", Call(a -> RequestAction.Request_GetCustomer(mAc, a)).mKind);
    }

    @Test
    public void ServerChecksTheSign() throws Exception {
        assertEquals("success", Call(a -> RequestAction.Request_GetCustomer(mAc, a)).mKind);
        // The base params are re-initialised with a key the server was not started with, so the
        // sign computed from that key no longer matches.
        SdkComm.InitBaseParamss(mAc, AppId, "other_key");
        Answer refused = Call(a -> RequestAction.Request_GetCustomer(mAc, a));
        assertEquals("failure", refused.mKind);
        assertEquals("sign error", refused.mMsg);
    }

    /** Bind, real name and both password resets carry the values their callers pass. */
    @Test
    public void AccountRequestsCarryCallersValues() throws Exception {
        String id = Register("player02", "secret1");
        String phone = "13800001111";
        assertEquals("success", Call(a -> RequestAction.Request_BindCode(mAc, "player02", phone, a)).mKind);
        // LastCode reads the code the server recorded for this phone during the BindCode step, so
        // BindCode must run first.
        assertEquals("success", Call(a -> RequestAction.Request_Bind(mAc, "player02", phone, HlRoutes.LastCode(phone), id, a)).mKind);
        // ToGetBaseUserInfo fills SdkComm.Current_Mobile after its own request returns, so the
        // check polls with Await instead of reading it at once.
        SdkComm.ToGetBaseUserInfo(mAc, id);
        Await(() -> phone.equals(SdkComm.Current_Mobile));

        assertEquals("success", Call(a -> RequestAction.Request_Real(mAc, id, "张三", "110101199001011234", a)).mKind);
        // The second real-name request for the same id answers with code 201; only the code is
        // checked here.
        assertEquals(201, Call(a -> RequestAction.Request_Real(mAc, id, "张三", "110101199001011234", a)).mCode);

        // The normal reset needs the current password, and the login after it shows that secret2
        // is now the one in force.
        assertEquals("success", Call(a -> RequestAction.Request_ResetPwdNormal(mAc, "player02", "secret1", "secret2", id, a)).mKind);
        assertEquals("success", Call(a -> RequestAction.Request_Login(mAc, "player02", "secret2", a)).mKind);

        assertEquals("success", Call(a -> RequestAction.Request_ResetCode(mAc, "player02", phone, a)).mKind);
        // The phone reset takes the code from the ResetCode step just before it, then the login
        // proves secret3 replaced secret2.
        assertEquals("success", Call(a -> RequestAction.Request_ResetPwdByPhone(mAc, "player02", "secret3", phone, HlRoutes.LastCode(phone), id, a)).mKind);
        assertEquals("success", Call(a -> RequestAction.Request_Login(mAc, "player02", "secret3", a)).mKind);
    }

    /** The calls no screen makes: user agent report and order status (unpaid until the test marks it paid). */
    @Test
    public void UserAgentAndOrderStatus() throws Exception {
        String id = Register("player03", "secret1");
        assertEquals("success", Call(a -> RequestAction.RequestReportUserAgent(mAc, "Mozilla/5.0 test", a)).mKind);
        // The server keeps every reported user agent, so the exact string must appear in its list.
        assertTrue(HlRoutes.UserAgents.contains("Mozilla/5.0 test"));

        PayParams pay = new PayParams();
        pay.mPayMoney = "6";
        pay.mGoodsName = "60 gems";
        pay.mPayType = 1;
        GameRoleInfo role = new GameRoleInfo("r1", "hero", 3, 100, 1, "s1", 3);
        // The bill number from the pay answer is the key the server stores the order under.
        String bill = Call(a -> RequestAction.Request_Pay(mAc, id, pay, role, a)).Get("hl_bill_no");
        // The money "6" is sent and stored with two decimals, "6.00".
        assertEquals("6.00", HlRoutes.Orders.get(bill).getString("money"));
        // The order status is "0" until MarkPaid changes it on the server; then the same query
        // answers "1".
        assertEquals("0", Call(a -> RequestAction.Request_CheckPay(mAc, bill, a)).Get("status"));
        HlRoutes.MarkPaid(bill);
        assertEquals("1", Call(a -> RequestAction.Request_CheckPay(mAc, bill, a)).Get("status"));
    }
}
