/*
 * Part of the SDK server stand-in: the /jhsdk/ paths (com.prinero's aggregation layer). Activations,
 * accounts (one per channel user), pay orders (unpaid) and role reports are kept in memory; a new
 * server starts empty. PayType is the setting that picks the pay path the order answers.
 */
package com.example.sdkserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JuheRoutes {
    /** pay_type of a new order: 0 the channel pay (jh_bill_no, ext), 2 the H5 page (pay_url). */
    public static int PayType = 0;
    public static final List<JSONObject> Activations = new ArrayList<JSONObject>();
    public static final List<JSONObject> Orders = new ArrayList<JSONObject>();
    public static final List<JSONObject> RoleReports = new ArrayList<JSONObject>();
    /** platformid/userid of the channel user to account id. */
    public static final Map<String, String> Accounts = new HashMap<String, String>();

    public static synchronized void Register(SdkServer server) {
        Activations.clear();
        Orders.clear();
        RoleReports.clear();
        Accounts.clear();
        server.Route("/jhsdk/device/activate", data -> Keep(Activations, data));
        server.Route("/jhsdk/user/login", JuheRoutes::Login);
        server.Route("/jhsdk/pay/jhpay_request", JuheRoutes::Pay);
        server.Route("/jhsdk/role/update_role", data -> {
            Account(data);
            return Keep(RoleReports, data);
        });
    }

    private static synchronized JSONObject Keep(List<JSONObject> list, JSONObject data) {
        list.add(data);
        return new JSONObject();
    }

    private static synchronized JSONObject Login(JSONObject data) throws Exception {
        String userId = data.optString("userid");
        if (userId.isEmpty()) {
            throw new SdkServer.ApiError(101, "channel user missing");
        }
        String user = data.optString("platformid") + "/" + userId;
        if (!Accounts.containsKey(user)) {
            Accounts.put(user, String.valueOf(100000 + Accounts.size() + 1));
        }
        JSONObject ext = new JSONObject().put("channel_user", userId).put("platform_id", data.optString("platformid"));
        return new JSONObject().put("account_id", Accounts.get(user))
                .put("login_token", UUID.randomUUID().toString().replace("-", "")).put("ext", ext);
    }

    private static synchronized JSONObject Pay(JSONObject data) throws Exception {
        Account(data);
        String billNo = "JH" + System.currentTimeMillis() + Orders.size();
        Orders.add(data.put("jh_bill_no", billNo).put("paid", false));
        JSONObject answer = new JSONObject().put("pay_type", PayType).put("jh_bill_no", billNo);
        if (PayType == 2) {
            return answer.put("pay_url", "https://sdk.example/jhsdk/pay/h5/" + billNo);
        }
        return answer.put("ext", new JSONObject().put("pay_money", data.opt("pay_money")));
    }

    /** The account a request names must have logged in. */
    private static synchronized void Account(JSONObject data) throws SdkServer.ApiError {
        if (!Accounts.containsValue(data.optString("account_id"))) {
            throw new SdkServer.ApiError(102, "account not logged in");
        }
    }
}
