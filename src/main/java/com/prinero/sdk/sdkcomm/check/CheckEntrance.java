/*
 * Validates the parameter map a caller supplies for a payment or role-upload action and returns a
 * CheckCpTurnNote that holds a result code and a tip. CheckCpParams chooses the checker from the
 * action type: Action_Pay goes to CheckPayParams, the three role-upload actions go to
 * CheckRoleParams, and any other action returns Success. Each checker runs four passes in a fixed
 * order: key present, value non-null, value of the exact boxed type, then value non-empty or in
 * range. The first failure returns at once, so one call reports only one tip. Nothing is shared
 * between calls, since each method builds its own result object.
 */
package com.prinero.sdk.sdkcomm.check;

import com.prinero.sdk.sdkcomm.inf.BiuActionCall;

import java.util.Map;

/**
 * Holds only stateless static methods, so callers can use them from any thread without setup.
 */
public class CheckEntrance {

    /**
     * 语法：CheckCpParams <br/>
     * 描述：CP参数校验 <br/>
     * 返回值：返回对象 <br/>
     */
    public static CheckCpTurnNote CheckCpParams(BiuActionCall.ActionType action, Map<String, Object> maParams) {
        // The default result is Success with an empty tip, and an action that no case below
        // handles returns it unchanged. A null action throws NullPointerException, because a Java
        // switch on a null enum does that.
        CheckCpTurnNote obj = new CheckCpTurnNote("", CheckCpTurnNote.CpParamsCode.Success);
        switch (action) {
            case Action_Pay:
                // The null-map check sits inside each case rather than before the switch, so a
                // null map passed with an unhandled action still comes back as Success.
                if (maParams == null) {
                    obj.Code = CheckCpTurnNote.CpParamsCode.Error;
                    obj.Tip = ParamsErrorTip.Params_Null;
                    return obj;
                }
                // Replaces the default object with the checker's own result, so the checker alone
                // sets the code and tip.
                obj = CheckPayParams(maParams);
                break;
            // These three labels fall through to one body, so role creation, server entry and
            // level-up all require the same six keys and rules.
            case Action_UpLoadCreateRole:
            case Action_UpLoadEnterServer:
            case Action_UpLoadLevelUp:
                if (maParams == null) {
                    obj.Code = CheckCpTurnNote.CpParamsCode.Error;
                    obj.Tip = ParamsErrorTip.Params_Null;
                    return obj;
                }
                obj = CheckRoleParams(maParams);
                break;
        }
        // Reached after a break from either validated case, or directly for an unhandled action.
        return obj;
    }

    /**
     * 语法：CheckPayParams <br/>
     * 描述：校验支付接口 <br/>
     * 返回值：返回对象<br/>
     */
    private static CheckCpTurnNote CheckPayParams(Map<String, Object> maParams) {
        // Starts as Success, and each failed check below overwrites Code and Tip before returning.
        CheckCpTurnNote obj = new CheckCpTurnNote("", CheckCpTurnNote.CpParamsCode.Success);
        // The first pass only tests that each key exists, in this order. For example, if role_id
        // is present but empty and role_name is missing, the result is RoleName_Defect, not
        // RoleId_Invalid, because no value is inspected until every key is found.
        if (!maParams.containsKey("role_id")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_Defect;
            return obj;
        }
        if (!maParams.containsKey("role_name")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_Defect;
            return obj;
        }
        if (!maParams.containsKey("role_level")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_Defect;
            return obj;
        }
        if (!maParams.containsKey("cp_server_id")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_Defect;
            return obj;
        }
        if (!maParams.containsKey("goods_id")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsId_Defect;
            return obj;
        }
        if (!maParams.containsKey("goods_name")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsName_Defect;
            return obj;
        }
        if (!maParams.containsKey("goods_desc")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsDesc_Defect;
            return obj;
        }
        if (!maParams.containsKey("cp_order_id")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderId_Defect;
            return obj;
        }
        if (!maParams.containsKey("cp_ext")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderExt_Defect;
            return obj;
        }
        if (!maParams.containsKey("pay_money")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderMoney_Defect;
            return obj;
        }
        if (!maParams.containsKey("pay_ratio")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderPayRatio_Defect;
            return obj;
        }

        // The second pass separates a key that is present but mapped to null from a missing key,
        // and reports the matching _Null tip. This pass also lets the type checks below rely on a
        // non-null value.
        if (maParams.get("role_id") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_Null;
            return obj;
        }
        if (maParams.get("role_name") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_Null;
            return obj;
        }
        if (maParams.get("role_level") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_Null;
            return obj;
        }
        if (maParams.get("cp_server_id") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_Null;
            return obj;
        }
        if (maParams.get("goods_id") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsId_Null;
            return obj;
        }
        if (maParams.get("goods_name") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsName_Null;
            return obj;
        }
        if (maParams.get("goods_desc") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsDesc_Null;
            return obj;
        }
        if (maParams.get("cp_order_id") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderId_Null;
            return obj;
        }
        if (maParams.get("cp_ext") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderExt_Null;
            return obj;
        }
        if (maParams.get("pay_money") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderMoeny_Null;
            return obj;
        }
        if (maParams.get("pay_ratio") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderRatio_Null;
            return obj;
        }

        // The third pass uses instanceof, so the boxed type must match exactly and no conversion
        // is attempted. For example, a role_level stored as Long 5L fails with RoleLevel_TypeError
        // even though the number would fit.
        if (!(maParams.get("role_id") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_TypeError;
            return obj;
        }
        if (!(maParams.get("role_name") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_TypeError;
            return obj;
        }
        // Both role_level and cp_server_id must be Integer, and the range checks later depend on
        // that type.
        if (!(maParams.get("role_level") instanceof Integer)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_TypeError;
            return obj;
        }
        if (!(maParams.get("cp_server_id") instanceof Integer)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_TypeError;
            return obj;
        }
        if (!(maParams.get("goods_id") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsId_TypeError;
            return obj;
        }
        if (!(maParams.get("goods_name") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsName_TypeError;
            return obj;
        }
        if (!(maParams.get("goods_desc") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsDes_TypeError;
            return obj;
        }
        if (!(maParams.get("cp_order_id") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderId_TypeError;
            return obj;
        }
        if (!(maParams.get("cp_ext") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderExt_TypeError;
            return obj;
        }
        // pay_money must be a Double. An integer amount such as 6, autoboxed to Integer, fails
        // with OrderMoney_TypeError, while 6.0 passes.
        if (!(maParams.get("pay_money") instanceof Double)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderMoney_TypeError;
            return obj;
        }
        // pay_ratio must be an Integer, the same as role_level and cp_server_id.
        if (!(maParams.get("pay_ratio") instanceof Integer)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderRatio_TypeError;
            return obj;
        }

        // The fourth pass checks values. Strings must be non-empty and numbers must fall in range.
        // Whitespace such as " " is not empty and passes. cp_ext is not checked here, so an empty
        // cp_ext is accepted.
        if (maParams.get("role_id").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_Invalid;
            return obj;
        }
        if (maParams.get("role_name").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_Invalid;
            return obj;
        }
        // parseInt on the Integer's own toString returns the same value, so this is a plain range
        // test. Level 0 passes and -1 fails with RoleLevel_Invalid.
        if (Integer.parseInt(maParams.get("role_level").toString()) < 0) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_Invalid;
            return obj;
        }
        // The server id must be at least 1. A value of 0 fails with ServerId_Invaild and 1 passes.
        if (Integer.parseInt(maParams.get("cp_server_id").toString()) < 1) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_Invaild;
            return obj;
        }
        // Goods id, name and description each must be non-empty, and they are checked in that
        // order.
        if (maParams.get("goods_id").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsId_Invaild;
            return obj;
        }
        if (maParams.get("goods_name").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsName_Invaild;
            return obj;
        }
        if (maParams.get("goods_desc").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.GoodsDec_Invaild;
            return obj;
        }
        if (maParams.get("cp_order_id").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderId_Invaild;
            return obj;
        }
        if (maParams.get("pay_ratio").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderRatio_Invaild;
            return obj;
        }
        // This money check runs last, after the ratio check. An amount of 0.0 passes and -0.01
        // fails with OrderMoney_Invaild.
        if (Double.parseDouble(maParams.get("pay_money").toString()) < 0) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.OrderMoney_Invaild;
            return obj;
        }

        // The result is returned as Success with an empty tip only after every check in all four
        // passes has succeeded.
        return obj;
    }

    /**
     * 语法：CheckRoleParams <br/>
     * 描述：校验上传角色接口 <br/>
     * 返回值：返回对象 <br/>
     */
    private static CheckCpTurnNote CheckRoleParams(Map<String, Object> maParams) {
        // The role checker follows the same four-pass order as the pay checker. It shares the
        // first four keys and their rules with the pay checker and adds cp_server_name and
        // role_power.
        CheckCpTurnNote obj = new CheckCpTurnNote("", CheckCpTurnNote.CpParamsCode.Success);
        // The first pass checks only that each key is present. A key mapped to null still gets
        // past this pass and is reported in the null pass below.
        if (!maParams.containsKey("role_id")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_Defect;
            return obj;
        }
        if (!maParams.containsKey("role_name")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_Defect;
            return obj;
        }
        if (!maParams.containsKey("role_level")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_Defect;
            return obj;
        }
        if (!maParams.containsKey("cp_server_id")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_Defect;
            return obj;
        }
        // cp_server_name is required here but not for payment, so a map built for Action_Pay can
        // fail role validation with ServerName_Defect.
        if (!maParams.containsKey("cp_server_name")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerName_Defect;
            return obj;
        }
        // role_power is the last key checked for presence, so a map missing several keys reports
        // the earliest one in this order.
        if (!maParams.containsKey("role_power")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RolePower_Defect;
            return obj;
        }

        // The second pass checks for null values, in the same key order as the presence pass.
        if (maParams.get("role_id") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_Null;
            return obj;
        }
        if (maParams.get("role_name") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_Null;
            return obj;
        }
        if (maParams.get("role_level") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_Null;
            return obj;
        }
        if (maParams.get("cp_server_id") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_Null;
            return obj;
        }
        if (maParams.get("cp_server_name") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerName_Null;
            return obj;
        }
        if (maParams.get("role_power") == null) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RolePower_Null;
            return obj;
        }

        // The third pass checks types, with the same exact-type rule as the pay checker. Role id
        // and name must be String, and level and server id must be Integer.
        if (!(maParams.get("role_id") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_TypeError;
            return obj;
        }
        if (!(maParams.get("role_name") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_TypeError;
            return obj;
        }
        // An Integer is required, so a Long role_level fails with RoleLevel_TypeError.
        if (!(maParams.get("role_level") instanceof Integer)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_TypeError;
            return obj;
        }
        // A cp_server_id stored as a String such as "1" fails here with ServerId_TypeError,
        // because it is never parsed.
        if (!(maParams.get("cp_server_id") instanceof Integer)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_TypeError;
            return obj;
        }
        if (!(maParams.get("cp_server_name") instanceof String)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerName_TypeErrpr;
            return obj;
        }
        // role_power is the only value that must be a Long. An int literal such as 1200 autoboxes
        // to Integer and fails with RolePower_TypeErrpr, while 1200L passes.
        if (!(maParams.get("role_power") instanceof Long)) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RolePower_TypeErrpr;
            return obj;
        }

        // The fourth pass checks values. The role id and name must be non-empty strings.
        if (maParams.get("role_id").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleId_Invalid;
            return obj;
        }
        if (maParams.get("role_name").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleName_Invalid;
            return obj;
        }
        // The level lower bound of 0 is the same as in the pay checker.
        if (Integer.parseInt(maParams.get("role_level").toString()) < 0) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RoleLevel_Invalid;
            return obj;
        }
        // The server id lower bound of 1 is the same as in the pay checker.
        if (Integer.parseInt(maParams.get("cp_server_id").toString()) < 1) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerId_Invaild;
            return obj;
        }
        // The server name must be non-empty, and whitespace-only names pass.
        if (maParams.get("cp_server_name").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.ServerName_Invaild;
            return obj;
        }
        if (maParams.get("role_power").toString().equals("")) {
            obj.Code = CheckCpTurnNote.CpParamsCode.Error;
            obj.Tip = ParamsErrorTip.RolePower_Invaild;
            return obj;
        }
        // Success is returned only after all six keys have passed all four passes.
        return obj;
    }
}
