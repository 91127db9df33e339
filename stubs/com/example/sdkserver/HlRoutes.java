/*
 * Part of the SDK server stand-in: the /sdk/ paths (com.lanmera's own-account SDK). Accounts
 * (passwords checked, phone, real name, ban), captcha codes (made at random and printed, as an SMS
 * gateway would send them), pay orders (unpaid until a test's own MarkPaid), role reports and user
 * agents are kept in memory; a new server starts empty. LimitAction, PayNeedsReal, OpenBan and
 * PayList are the settings a test may change.
 */
package com.example.sdkserver;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HlRoutes {
    /** The play-time report's answer: 0 none, 1 real name or offline, 2 offline, 3 ban. */
    public static int LimitAction = 0;
    /** Pay orders of accounts without real name are refused with 7005. */
    public static boolean PayNeedsReal = false;
    /** Whether the login answer asks for the ban check. */
    public static boolean OpenBan = true;
    /** The pay list's flags. */
    public static final Map<String, Integer> PayList = new HashMap<String, Integer>();
    public static final Map<String, JSONObject> Orders = new HashMap<String, JSONObject>();
    public static final List<JSONObject> RoleReports = new ArrayList<JSONObject>();
    public static final List<String> UserAgents = new ArrayList<String>();

    private static final Map<String, Account> Accounts = new HashMap<String, Account>();
    private static final Map<String, String> Codes = new HashMap<String, String>();
    private static final SecureRandom Random = new SecureRandom();

    private static class Account {
        String mId, mName, mPassword, mMobile = "", mRealName = "", mIdCard = "";
        boolean mBanned;
    }

    public static synchronized void Register(SdkServer server) {
        LimitAction = 0;
        PayNeedsReal = false;
        OpenBan = true;
        PayList.clear();
        for (String flag : new String[] { "show_alih5", "show_wxh5", "show_alinative", "show_wxnative", "is_simdevice" }) {
            PayList.put(flag, flag.startsWith("show") ? 1 : 0);
        }
        Orders.clear();
        RoleReports.clear();
        UserAgents.clear();
        Accounts.clear();
        Codes.clear();
        server.Route("/sdk/device/activate", data -> new JSONObject());
        server.Route("/sdk/user/login", data -> {
            Account account = ByName(data.optString("user_name"));
            if (account == null) {
                account = ByMobile(data.optString("user_name"));
            }
            if (account == null || !account.mPassword.equals(data.optString("password"))) {
                throw new SdkServer.ApiError(1002, "账号或密码错误");
            }
            return LoginAnswer(account);
        });
        server.Route("/sdk/user/register", data -> LoginAnswer(NewAccount(data.optString("user_name"), data.optString("password"))));
        server.Route("/sdk/user/mobile_register", data -> {
            CheckCode(data);
            Account account = NewAccount(data.optString("mobile"), data.optString("password"));
            account.mMobile = data.optString("mobile");
            return LoginAnswer(account);
        });
        server.Route("/sdk/user/guest", data -> {
            Account account = NewAccount(FreeName(), UUID.randomUUID().toString().substring(0, 8));
            return LoginAnswer(account).put("password", account.mPassword);
        });
        server.Route("/sdk/user/guest_name", data -> new JSONObject().put("user_name", FreeName()));
        server.Route("/sdk/user/send_captcha", HlRoutes::SendCode);
        server.Route("/sdk/user/find_account_formobile", data -> {
            Account account = Bound(data.optString("mobile"));
            CheckCode(data);
            account.mPassword = data.optString("password");
            return new JSONObject().put("user_name", account.mName);
        });
        server.Route("/sdk/user/account_baseinfo", data -> {
            Account account = ById(data);
            return new JSONObject().put("mobile", account.mMobile).put("is_real", account.mIdCard.isEmpty() ? 0 : 1)
                    .put("real_name", account.mRealName).put("id_card", account.mIdCard);
        });
        server.Route("/sdk/user/bind", data -> {
            Account account = ById(data);
            CheckCode(data);
            account.mMobile = data.optString("mobile");
            return new JSONObject();
        });
        server.Route("/sdk/user/verify_idcard", data -> {
            Account account = ById(data);
            if (!account.mIdCard.isEmpty()) {
                throw new SdkServer.ApiError(201, "已实名认证");
            }
            if (data.optString("real_name").isEmpty() || data.optString("id_card").length() != 18) {
                throw new SdkServer.ApiError(1005, "姓名或身份证号有误");
            }
            account.mRealName = data.optString("real_name");
            account.mIdCard = data.optString("id_card");
            return new JSONObject();
        });
        server.Route("/sdk/user/modify_account", data -> {
            Account account = ById(data);
            if (!account.mPassword.equals(data.optString("password"))) {
                throw new SdkServer.ApiError(1002, "原密码错误");
            }
            account.mPassword = data.optString("new_password");
            return new JSONObject();
        });
        server.Route("/sdk/user/modify_account_formobile", data -> {
            Account account = ById(data);
            if (!account.mMobile.equals(data.optString("mobile"))) {
                throw new SdkServer.ApiError(1006, "手机号与账号不符");
            }
            CheckCode(data);
            account.mPassword = data.optString("new_password");
            return new JSONObject();
        });
        server.Route("/sdk/user/kf", data -> new JSONObject().put("kf_qq", "800100200").put("kf_url", ""));
        server.Route("/sdk/user/get_useragent", data -> {
            Keep(UserAgents, data.optString("useragent"));
            return new JSONObject();
        });
        server.Route("/sdk/user/report_account_time", data -> {
            if (ById(data).mBanned) {
                throw new SdkServer.ApiError(2001, "账号已封停");
            }
            return new JSONObject().put("action", LimitAction);
        });
        server.Route("/sdk/user/offline", data -> {
            if (ById(data).mBanned) {
                throw new SdkServer.ApiError(2001, "账号已封停");
            }
            return new JSONObject();
        });
        server.Route("/sdk/role/update_role", data -> {
            ById(data);
            Keep(RoleReports, data);
            return new JSONObject();
        });
        server.Route("/sdk/pay/pay_request", HlRoutes::Order);
        server.Route("/sdk/pay/native_pay_request", HlRoutes::Order);
        server.Route("/sdk/pay/check_order_status", data -> {
            JSONObject order = Order(data.optString("hl_bill_no"));
            return new JSONObject().put("hl_bill_no", data.optString("hl_bill_no")).put("status", order.optInt("status"));
        });
        server.Route("/sdk/pay/get_pay_list", data -> new JSONObject(new HashMap<String, Object>(PayList)));
    }

    /** The last captcha code sent to a phone (what the SMS would say). */
    public static synchronized String LastCode(String mobile) {
        return Codes.get(mobile);
    }

    /** Bans an account: its play-time reports and ban checks answer 2001. */
    public static synchronized void Ban(String accountId) {
        Accounts.get(accountId).mBanned = true;
    }

    /** Marks an order paid; only a test's own call does. */
    public static synchronized void MarkPaid(String billNo) throws Exception {
        Order(billNo).put("status", 1);
    }

    private static synchronized JSONObject LoginAnswer(Account account) throws Exception {
        return new JSONObject().put("account_id", account.mId).put("user_name", account.mName)
                .put("token", UUID.randomUUID().toString().replace("-", "")).put("open_ban", OpenBan ? 1 : 0)
                .put("ban_interval", 5).put("report_interval", 5).put("open_gift", 0);
    }

    private static synchronized Account NewAccount(String name, String password) throws Exception {
        if (name.length() < 6 || password.length() < 6) {
            throw new SdkServer.ApiError(1001, "账号或密码不能少于6位");
        }
        if (ByName(name) != null) {
            throw new SdkServer.ApiError(1003, "账号已存在");
        }
        Account account = new Account();
        account.mId = String.valueOf(200000 + Accounts.size() + 1);
        account.mName = name;
        account.mPassword = password;
        Accounts.put(account.mId, account);
        return account;
    }

    private static synchronized String FreeName() {
        String name;
        do {
            name = "biu" + (100000 + Random.nextInt(900000));
        } while (ByName(name) != null);
        return name;
    }

    private static synchronized Account ByName(String name) {
        for (Account account : Accounts.values()) {
            if (account.mName.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private static synchronized Account ByMobile(String mobile) {
        for (Account account : Accounts.values()) {
            if (!mobile.isEmpty() && account.mMobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The account the phone is bound to, or 1006 when none is. */
    private static synchronized Account Bound(String mobile) throws Exception {
        Account account = ByMobile(mobile);
        if (account == null) {
            throw new SdkServer.ApiError(1006, "手机号未绑定账号");
        }
        return account;
    }

    private static synchronized Account ById(JSONObject data) throws Exception {
        Account account = Accounts.get(data.optString("account_id"));
        if (account == null) {
            throw new SdkServer.ApiError(1007, "账号不存在");
        }
        return account;
    }

    /** Type 1 register (phone free), 2 find password (phone bound), 3 bind (phone free), 4 reset (the account's phone). */
    private static synchronized JSONObject SendCode(JSONObject data) throws Exception {
        String mobile = data.optString("mobile");
        int type = data.optInt("type");
        if (mobile.length() < 9) {
            throw new SdkServer.ApiError(1008, "手机号有误");
        }
        if ((type == 1 || type == 3) && ByMobile(mobile) != null) {
            throw new SdkServer.ApiError(1009, "手机号已绑定");
        }
        if (type == 2) {
            Bound(mobile);
        }
        if (type == 4 && (ByName(data.optString("user_name")) == null || !mobile.equals(ByName(data.optString("user_name")).mMobile))) {
            throw new SdkServer.ApiError(1006, "手机号与账号不符");
        }
        String code = String.format("%06d", Random.nextInt(1000000));
        Codes.put(mobile, code);
        System.out.println("[sdkserver] captcha " + mobile + ": " + code);
        return new JSONObject();
    }

    private static synchronized void CheckCode(JSONObject data) throws Exception {
        String mobile = data.optString("mobile");
        if (!Codes.containsKey(mobile) || !Codes.get(mobile).equals(data.optString("code"))) {
            throw new SdkServer.ApiError(1004, "验证码错误");
        }
        Codes.remove(mobile);
    }

    private static synchronized JSONObject Order(JSONObject data) throws Exception {
        Account account = ById(data);
        if (PayNeedsReal && account.mIdCard.isEmpty()) {
            throw new SdkServer.ApiError(7005, "支付前请先实名认证");
        }
        String billNo = "HL" + System.currentTimeMillis() + Orders.size();
        JSONObject order = new JSONObject(data.toString()).put("status", 0);
        Orders.put(billNo, order);
        return new JSONObject().put("hl_bill_no", billNo).put("pay_url", "https://sdk.example/sdk/pay/page?hl_bill_no=" + billNo);
    }

    private static synchronized JSONObject Order(String billNo) throws Exception {
        if (!Orders.containsKey(billNo)) {
            throw new SdkServer.ApiError(1010, "订单不存在");
        }
        return Orders.get(billNo);
    }

    private static synchronized <T> void Keep(List<T> list, T item) {
        list.add(item);
    }
}
