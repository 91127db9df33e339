/*
 * Tests the rules the jobs depend on: CheckEntrance.CheckCpParams's key checks, the param error
 * reported to the game, and server failures shown as a toast. Each CASES row starts from a valid
 * map, breaks one key, and names the tip expected back. The map is removed, set to null, given a
 * wrong type or given a bad value, and a null tip means the map must pass. The later tests drive
 * DoAction, so a bad map reaches the game's callback and a server refusal reaches the screen.
 */
package com.prinero.sdk;

import com.byjuhe.sdk.plugins.demo.plugin;
import com.prinero.sdk.sdkcomm.check.CheckCpTurnNote;
import com.prinero.sdk.sdkcomm.check.CheckEntrance;
import com.prinero.sdk.sdkcomm.check.ParamsErrorTip;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall.ActionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.prinero.sdk.sdkcomm.inf.BiuActionCall.ActionType.*;
import static com.prinero.sdk.sdkcomm.inf.BiuActionCallBack.ActionCallBackType.Call_ParamError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the jobs rest on: CheckEntrance's checks, the param error to the game, server failures. */
public class JuheRulesTest extends JuheTestBase {
    /**
     * A sentinel distinct from null, so a row can ask for the key to be absent rather than present
     * with a null value.
     */
    private static final Object REMOVE = new Object();

    /** {action, key, value (REMOVE: key left out), the tip, or null where the map passes}. */
    private static final Object[][] CASES = {
            {Action_Pay, "role_id", REMOVE, ParamsErrorTip.RoleId_Defect},
            {Action_Pay, "pay_ratio", REMOVE, ParamsErrorTip.OrderPayRatio_Defect},
            {Action_Pay, "goods_desc", null, ParamsErrorTip.GoodsDesc_Null},
            {Action_Pay, "cp_ext", null, ParamsErrorTip.OrderExt_Null},
            {Action_Pay, "pay_money", 6, ParamsErrorTip.OrderMoney_TypeError},
            {Action_Pay, "cp_server_id", 1L, ParamsErrorTip.ServerId_TypeError},
            {Action_Pay, "goods_id", "", ParamsErrorTip.GoodsId_Invaild},
            {Action_Pay, "cp_order_id", "", ParamsErrorTip.OrderId_Invaild},
            {Action_Pay, "cp_server_id", 0, ParamsErrorTip.ServerId_Invaild},
            {Action_Pay, "pay_money", -0.01, ParamsErrorTip.OrderMoney_Invaild},
            {Action_Pay, "role_level", -1, ParamsErrorTip.RoleLevel_Invalid},
            {Action_Pay, "cp_ext", "", null},
            {Action_Pay, "pay_money", 0.0, null},
            {Action_UpLoadCreateRole, "cp_server_name", REMOVE, ParamsErrorTip.ServerName_Defect},
            {Action_UpLoadEnterServer, "role_name", null, ParamsErrorTip.RoleName_Null},
            {Action_UpLoadLevelUp, "role_power", 1000, ParamsErrorTip.RolePower_TypeErrpr},
            {Action_UpLoadLevelUp, "role_level", "10", ParamsErrorTip.RoleLevel_TypeError},
            {Action_UpLoadCreateRole, "cp_server_name", "", ParamsErrorTip.ServerName_Invaild},
            {Action_UpLoadEnterServer, "cp_server_id", 0, ParamsErrorTip.ServerId_Invaild},
            {Action_UpLoadLevelUp, "role_level", 0, null},
    };

    @Test
    public void payAndRoleChecksNameTheFirstBadKey() {
        // Each row starts from a fresh valid map, so the tip names only the key the row changed.
        for (Object[] c : CASES) {
            ActionType action = (ActionType) c[0];
            Map<String, Object> params = action == Action_Pay ? PayParams() : RoleParams();
            if (c[2] == REMOVE) {
                params.remove(c[1]);
            } else {
                params.put((String) c[1], c[2]);
            }
            CheckCpTurnNote note = CheckEntrance.CheckCpParams(action, params);
            String label = action + " " + c[1] + "=" + c[2];
            // A passing map gives code Success with an empty tip; a failing one gives Error with
            // the row's tip.
            assertEquals(label, c[3] == null ? CheckCpTurnNote.CpParamsCode.Success : CheckCpTurnNote.CpParamsCode.Error, note.Code);
            assertEquals(label, c[3] == null ? "" : c[3], note.Tip);
        }
        // A null map fails pay and role jobs with Params_Null, but Login takes no params and
        // passes.
        assertEquals(ParamsErrorTip.Params_Null, CheckEntrance.CheckCpParams(Action_Pay, null).Tip);
        assertEquals(ParamsErrorTip.Params_Null, CheckEntrance.CheckCpParams(Action_UpLoadLevelUp, null).Tip);
        assertEquals(CheckCpTurnNote.CpParamsCode.Success, CheckEntrance.CheckCpParams(Action_Login, null).Code);
    }

    @Test
    public void badParamsReachTheGameWithCode1001AndTheTip() {
        Do(Action_Init, null);
        Map<String, Object> params = PayParams();
        params.remove("goods_id");
        // Without goods_id the pay stops at the check, so the game gets Call_ParamError with code
        // 1001 and the plugin never sees StartPay.
        Do(Action_Pay, params);
        Map<String, Object> error = Call(Call_ParamError);
        assertEquals(1001, error.get("code"));
        assertEquals(ParamsErrorTip.GoodsId_Defect, error.get("tip"));
        assertFalse(plugin.Events.contains("StartPay"));
    }

    @Test
    public void serverFailureIsShownAsToast() throws Exception {
        Do(Action_Init, null);
        Do(Action_Pay, PayParams());
        // Paying without a login reaches the server, and its refusal message is shown as a toast.
        Await(() -> "account not logged in".equals(ShadowToast.getTextOfLatestToast()));
    }
}
