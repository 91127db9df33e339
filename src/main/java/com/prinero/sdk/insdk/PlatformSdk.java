/*
 * Connects the QYManager channel SDK to the BiuPlatformAbstract interface used by the aggregation
 * layer. Init reads the payment notice URL and server key from the constructor params, registers
 * one SDKListener and starts QYManager initialization. That listener turns init, login, logout and
 * exit results into ActionCallBack events for the game. Login, Logout, Pay, RoleStatic and Quit
 * turn the game's parameter maps into QYManager calls, and the Activity lifecycle overrides
 * forward straight to QYManager. mPayCallUrl stays empty until Init has run, so Init comes first.
 */
package com.prinero.sdk.insdk;

import android.app.Activity;
import android.content.Intent;

import com.prinero.sdk.sdkcomm.BiuJuHeEntrance;
import com.prinero.sdk.sdkcomm.BiuPlatformAbstract;
import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.inf.BiuActionCallBack;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.util.HashMap;
import java.util.Map;

public class PlatformSdk extends BiuPlatformAbstract {
    private boolean isInited = false;
    /**
     * 游戏自己的回调通知地址
     */
    private String mPayCallUrl = "";
    private String serverKey = "";

    /**
     * Both times are seconds since the epoch, stamped when a create report (data_type 1) or a
     * level-up report (data_type 2) is sent. Each is 0 until then and is sent unchanged with every
     * later role report.
     */
    private int roleCreateTime = 0;
    private int roleUpLevelTime = 0;


    public PlatformSdk(Activity ac, BiuJuHeEntrance juheInstance, Map<String, Object> params) {
        super(ac, juheInstance, params);

    }

    @Override
    public void Init() {
        super.Init();
        // Both keys must be present in the params map; a missing key throws a NullPointerException
        // from toString before the SDK is initialized.
        this.mPayCallUrl = this.mParams.get("pay_url").toString();
        this.serverKey = this.mParams.get("server_key").toString();
        // This one listener receives every asynchronous result QYManager reports, so each
        // game-facing callback is raised from here rather than from the methods that start the
        // action.
        SDKListener mListener = new SDKListener() {
            @Override
            public void onInit(int code) {
                // code为0，初始化成功
                if (code == 0) {
                    isInited = true;
                    mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_InitSuccess, null, null);
                    BiuLog.i("初始化成功");
                } else {
                    // 初始化失败
                    mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_InitFai, null, null);
                    BiuLog.i("初始化失败");
                }
            }


                    @Override
                    public void onLogin(Object object, int code) {
                        // code为0，登录成功
                        if(code == 0){
                            // On success the object is a CallbackInfo. Its four fields are
                            // forwarded under the keys the game reads, with the signature under
                            // qianyou_sign.
                            CallbackInfo info=(CallbackInfo) object;
                            BiuLog.i("login success");
                            String userID = info.userId;//--> 用户ID
                            String platformID = info.platformId;//--> 平台ID
                            String timestamp = info.timestamp;//--> 时间戳
                            String sign = info.sign;//--> 签名

                            Map<String, Object> loginfo = new HashMap<>();
                            loginfo.put("userid", userID);
                            loginfo.put("platformid", platformID);
                            loginfo.put("timestamp", timestamp);
                            loginfo.put("qianyou_sign", sign);

                            mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_LoginSuccess, loginfo, null);
                        }else{
                            // 登录失败
                            mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_LoginFai, null, null);
                            BiuLog.i("login fail" +object.toString());
                        }
                    }

                    @Override
                    public void onExit(int code) {
                        BiuLog.i("exitcode:" +code);
                        // A 0 exit code destroys the SDK, tells the game through Call_Confirm,
                        // then kills the app process; any other code leaves the game running.
                        if (code == 0) {
                            QYManager.getInstace().sdkDestroy();
                            mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_Confirm, null, null);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }

                    @Override
                    public void onPay(int code) {
                        // code为0 支付完成
                        if(code == 0){
                            BiuLog.i("pay finish");


                        }else{
                            BiuLog.i("pay fail");
                        }
                    }

                    @Override
                    public void onLogout(int code) {
                        // Only a successful logout is reported to the game; other codes produce no
                        // callback.
                        if (code == 0) {
                            BiuLog.i( "logout success");
                            mJuheInstance.GetSdkCallUser().ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_LogoutSuccess, null, null);
                        }
                    }




        };


        // Only the Activity context is set before init; results arrive through mListener.
        SdkInitInfo initInfo = new SdkInitInfo();

        initInfo.setmCtx(this.mAc);
        QYManager.getInstace().init(initInfo,mListener);
    }

    @Override
    public void Login() {

        QYManager.getInstace().login();
    }

    @Override
    public void Logout() {
        QYManager.getInstace().logout();
    }

    @Override
    public void Pay(Map<String, Object> params) {


        // Required keys are jh_bill_no, goods_id, pay_money, goods_name, and pay_ratio, which must
        // be a boxed Integer. role_id, role_name and cp_ext must be Strings if present.
        QYPayInfo payInfo=new QYPayInfo();
        //SDK给插件订单号
        String cpOrderid=params.get("jh_bill_no").toString();

        //角色ID
        String roleId=(String) params.get("role_id");
        //角色名字
        String roleName=(String) params.get("role_name");
        //回调参数
        String callBackStr = params.get("jh_bill_no").toString();

        //现金购买的道具的ID
        String cashPayProductId = params.get("goods_id").toString();
        //支付价格
        float money = Float.valueOf(params.get("pay_money").toString());
        // The cast truncates toward zero, so a pay_money of 6.99 is sent as 6.
        int standardPrice = (int)money;
        //支付类型
        int payType = 1;
        //是否是多次出现的道具([注]0表示一次性购买的道具例如装备礼包等)
        boolean more = false;
        //道具名字
        String payName = params.get("goods_name").toString();
        //汇率
        int ratio = (Integer) params.get("pay_ratio");
        //虚拟币单位名称
        String changeUnit = "钻石";
        //扩展的透传参数
        String extern=(String) params.get("cp_ext");
        payInfo.setCpOrderId(cpOrderid);//--> SDK给插件订单号
        payInfo.setRoleId(roleId);//--> 角色ID
        payInfo.setRoleName(roleName);//--> 角色名字
        // jh_bill_no is sent both as the order id and as the callback string.
        payInfo.setCallBackStr(callBackStr);//--> 回调参数
        payInfo.setProductId(cashPayProductId);//--> 现金购买的道具的ID
        payInfo.setMoney(standardPrice);//--> 支付价格
        payInfo.setPayType(payType);//--> 支付类型
        // Always 0 here because more is fixed to false.
        payInfo.setMoreCharge(more ?1:0);//--> 是否是多次出现的道具([注]0表示一次性购买的道具例如装备礼包等)
        payInfo.setProductName(payName);//--> 道具名字
        payInfo.setRate(ratio);//--> 汇率
        payInfo.setGameGold(changeUnit);//--> 虚拟币单位名称
        payInfo.setExStr(extern);
        // Empty if Init has not run.
        payInfo.setNoticeUrl(mPayCallUrl);
        QYManager.getInstace().pay(payInfo);
    }


    @Override
    public void RoleStatic(UpLoadRoleType type, Map<String, Object> roleStaticParams) {
        // data_type 1 maps to info type 0, 3 maps to 1 and 2 maps to 2. Any other value leaves the
        // info type at the RoleInfos default and the report is still sent.
        RoleInfos roleInfo = new RoleInfos();

        String rolename = (String) roleStaticParams.get("role_name");
        String roleid = (String)  roleStaticParams.get("role_id");
        // String concatenation turns a missing level or server id into the text null rather than
        // throwing.
        String rolelevel = "" + roleStaticParams.get("role_level");
        String serverId = "" + roleStaticParams.get("cp_server_id");

        // data_type must be present; toString on a missing key throws before anything is sent.
        if (roleStaticParams.get("data_type").toString().equals("1")) {
            roleInfo.setInfoType(0);
            // Stored as int seconds: for example, 1234567890123 ms becomes 1234567890.
            roleCreateTime=(int)(System.currentTimeMillis()/1000);
        } else if (roleStaticParams.get("data_type").toString().equals("2")) {
            roleInfo.setInfoType(2);
            roleUpLevelTime=(int)(System.currentTimeMillis()/1000);
        } else if (roleStaticParams.get("data_type").toString().equals("3")) {
            roleInfo.setInfoType(1);
        }

        roleInfo.setRoleName(rolename);//--> 角色名字

        roleInfo.setRoleId(roleid);//--> 角色id

        roleInfo.setRoleLevel(rolelevel);//--> 角色等级

        roleInfo.setServerName((String) roleStaticParams.get("cp_server_name"));//--> 游戏区服名称

        roleInfo.setServerId(serverId);// 游戏区服ID

        // Both times come from earlier calls on this object, so a PlatformSdk that has not yet
        // sent a create or level-up report sends 0.
        roleInfo.setCreateRoleTime(String.valueOf(roleCreateTime));// 角色创建时间

        roleInfo.setRoleUpLevelTime(String.valueOf(roleUpLevelTime));// 角色升级时间

        // The guild name, VIP level and balance are fixed values, not taken from the params.
        roleInfo.setPartyName("无帮派");//--> 工会名称

        roleInfo.setVip("1");// VIP 等级

        roleInfo.setBalance("0");//--> 游戏币的余额

        QYManager.getInstace().sdkRoleInfo(roleInfo);
    }

    @Override
    public void Quit() {
        // The exit result arrives asynchronously in onExit, which kills the process on code 0.
        QYManager.getInstace().sdkExit();
    }

    @Override
    public void onResume(Activity ac) {
        QYManager.getInstace().onResume(ac);
    }

    @Override
    public void onPause(Activity ac) {
        QYManager.getInstace().onPause(ac);

    }

    @Override
    public void onStart(Activity ac) {
        QYManager.getInstace().onStart(ac);
    }

    @Override
    public void onRestart(Activity ac) {
        QYManager.getInstace().onReStart(ac);

    }

    @Override
    public void onDestroy(Activity ac) {
        // Destroy calls sdkDestroy instead of passing the Activity on, the same teardown that
        // onExit uses.
        QYManager.getInstace().sdkDestroy();

    }

    @Override
    public void onNewIntent(Activity ac, Intent intent) {
        QYManager.getInstace().onNewIntent(ac,intent);

    }

    @Override
    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
        QYManager.getInstace().onActivityResult(ac,requestCode, resultCode, data);

    }

    @Override
    public void onStop(Activity ac) {
        QYManager.getInstace().onStop(ac);
    }

}
