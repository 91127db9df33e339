/*
 * Central entry point between the host game, one platform implementation and the plugin manager.
 * ApplicationInit runs from the Application and copies four base parameters into BiuComm.
 * InitBaseInfo runs from an Activity: it loads the platform class by reflection and creates the UI
 * handler. DoAction then validates each request and routes it to the platform, the plugin manager
 * and, for login, pay and role uploads, a server request. Results come back through mSdkCallBack,
 * which handles some of them before passing them to the caller's callback. InitBaseInfo must run
 * before DoAction, because DoAction reads mPlatform, mCpCallback and mUiHandel.
 */
package com.prinero.sdk.sdkcomm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prinero.sdk.sdkcomm.check.CheckCpTurnNote;
import com.prinero.sdk.sdkcomm.check.CheckEntrance;
import com.prinero.sdk.sdkcomm.comm.BiuComm;
import com.prinero.sdk.sdkcomm.comm.BiuCommConfig;
import com.prinero.sdk.sdkcomm.comm.BiuContant;
import com.prinero.sdk.sdkcomm.comm.BiuErrorTip;
import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.comm.BiuSdkInfo;
import com.prinero.sdk.sdkcomm.inf.BiuActionCall;
import com.prinero.sdk.sdkcomm.inf.BiuActionCallBack;
import com.prinero.sdk.sdkcomm.inf.BiuRequesCall;
import com.prinero.sdk.sdkcomm.net.BiuRequestAction;
import com.prinero.sdk.sdkcomm.table.BiuPayTabel;
import com.prinero.sdk.sdkcomm.ui.BiuPayDialog;
import com.prinero.sdk.sdkcomm.ui.BiuUiDeclare;
import com.prinero.sdk.sdkcomm.util.BiuResUtil;
import com.prinero.sdk.sdkcomm.util.BiuUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class BiuJuHeEntrance implements BiuActionCall {
    private static BiuJuHeEntrance mInstance = null;

    /**
     * Creates the single instance on the first call and returns that same instance on later calls.
     */
    public static BiuJuHeEntrance GetInstance() {
        if (mInstance == null) {
            mInstance = new BiuJuHeEntrance();
        }
        return mInstance;
    }

    /**
     * The Activity most recently passed to InitBaseInfo or DoAction; requests, toasts and the pay
     * dialog all use it.
     */
    private Activity mAc;
    private BiuActionCallBack mCpCallback;
    /**
     * Stays null if the reflective load fails; DoAction then only logs, and lifecycle calls reach
     * only the plugin manager.
     */
    private BiuPlatformAbstract mPlatform = null;
    private Handler mUiHandel;
    /**
     * Set by the first Call_InitSuccess and never reset here; it blocks a repeated Action_Init and
     * a second init-success callback.
     */
    private boolean mIsInitSuccess=false;
    /**
     * Reused across ToastPay messages until the current activity differs from reopenAc.
     */
    private BiuPayDialog mJhPayDialog=null;
    private Map<String,Object> mLoginExt=null;
    /**
     * Filled by SetPayExtParams and merged into every pay request.
     */
    private Map<String,Object> mExtParams=null;

    /**
     * Each of the four base keys must be present in GetBaseParams, because toString is called on
     * each value without a null check.
     */
    public void ApplicationInit(Application application){
        BiuLog.d("ApplicationInit");
        BiuSdkInfo.getInstance(application.getBaseContext());
        BiuPluginManger.GetInstance().InitBaseInfo(application.getBaseContext(),this);
        BiuPluginManger.GetInstance().ApplicationInit(application);
        String appid = BiuSdkInfo.getInstance(application.getBaseContext()).GetBaseParams().get(BiuCommConfig.AppidKey).toString();
        String appkey = BiuSdkInfo.getInstance(application.getBaseContext()).GetBaseParams().get(BiuCommConfig.AppKeyKey).toString();
        String zhuanfuid = BiuSdkInfo.getInstance(application.getBaseContext()).GetBaseParams().get(BiuCommConfig.ZhuanfuidKey).toString();
        String channelid = BiuSdkInfo.getInstance(application.getBaseContext()).GetBaseParams().get(BiuCommConfig.ChannelidKey).toString();

        // These values are what GetAppid, GetAppKey, GetZhuanFuid and GetChannelId return, and
        // what the login result sends to the caller.
        BiuComm.InitBaseInfo(appid,appkey,zhuanfuid,channelid);
    }

    public void InitBaseInfo(Activity activity, BiuActionCallBack cpCall) {
        BiuLog.d("InitBaseInfo");
        mAc = activity;
        mCpCallback = cpCall;

        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // The looked-up constructor must have exactly the parameters (Activity,
            // BiuJuHeEntrance, Map), matching BiuPlatformAbstract's constructor; the platform
            // receives the SDK parameters as its Map.
            Class<?> clazz = classLoader.loadClass("com.prinero.sdk.insdk.PlatformSdk");
            Constructor<?> con = clazz.getConstructor(Activity.class, BiuJuHeEntrance.class, Map.class);
            mPlatform = (BiuPlatformAbstract) con.newInstance(activity, this, BiuSdkInfo.getInstance(mAc).GetSdkParams());
        } catch (ClassNotFoundException e) {
            BiuLog.e(" class notfound PlatformSdk " + e.getMessage(), e);
        } catch (InstantiationException e) {
            BiuLog.e(" Instantiation " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            BiuLog.e(" IllegalAccess " + e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            BiuLog.e(" NoSuchMethod " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            BiuLog.e(" IllegalArgument " + e.getMessage(), e);
        } catch (InvocationTargetException e) {
            BiuLog.e(" InvocationTarget " + e.getMessage(), e);
        } catch (Exception e) {
            BiuLog.e(" InitBaseInfo PlatfromSdk error: " + e.getMessage(), e);
        }

        // The no-argument Handler binds to the calling thread's Looper, so InitBaseInfo must run
        // on a thread that has one, normally the main thread.
        mUiHandel = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what holds a BjhUiAction ordinal, so values()[msg.what] recovers the
                // constant; for example, DoPay sends ToastPay.ordinal(). Negative values are
                // ignored.
                if (msg.what >= 0) {
                    BiuUiDeclare.BjhUiAction type = BiuUiDeclare.BjhUiAction.values()[msg.what];
                    CallUiAction(type, msg.obj);
                }
            }
        };
    }

    /**
     * Checks the caller's parameters, copies them and dispatches on type. A parameter error
     * reports code 1001 and the check's tip as Call_ParamError, and nothing else happens.
     */
    @Override
    public void DoAction(Activity ac, final ActionType type, Map<String, Object> params, String ext) {
        BiuLog.d(type.toString());
        mAc=ac;
        CheckCpTurnNote note = CheckEntrance.CheckCpParams(type, params);
        if (note.Code == CheckCpTurnNote.CpParamsCode.Error) {
            Map<String, Object> errorParms = new HashMap<String, Object>();
            errorParms.put("code", 1001);
            errorParms.put("tip", note.Tip);
            mCpCallback.ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_ParamError, errorParms, null);
        } else {
            final Map<String,Object> finalUserParams=new HashMap<String, Object>();
            if(params!=null){
                StringBuilder builder=new StringBuilder();
                for(final Map.Entry<String, Object> entry:params.entrySet()){
                    builder.append("[ "+entry.getKey()+" : ");
                    builder.append(entry.getValue()==null?"":entry.getValue().toString()+" ], ");
                    // Float and Double values are stored as strings, so 6.0f becomes "6.0". Every
                    // other value is copied unchanged.
                    if (entry.getValue() instanceof Float ||entry.getValue() instanceof Double ){
                        finalUserParams.put(entry.getKey(),entry.getValue()+"");
                    }else{
                        finalUserParams.put(entry.getKey(),entry.getValue());
                    }
                }
                BiuLog.d("doCallFunc params:"+builder.toString());
            }
            // Only Action_Init is skipped after init succeeds; every other action always goes
            // through.
            if(type!=ActionType.Action_Init || !mIsInitSuccess) {
                if (mPlatform != null) {
                    // The platform and the plugins get the current activity before each action
                    // runs.
                    mPlatform.RefreshActivity(ac);
                    BiuPluginManger.GetInstance().RefreshActivity(ac);
                    switch (type) {
                        case Action_Init:
                            DoInit();
                            break;
                        case Action_Login:
                            DoLogin();
                            break;
                        case Action_Pay:
                            // Ext params are merged after the caller's params, so they override
                            // any shared keys. account_id is set last and overrides both.
                            if(mExtParams!=null){
                                finalUserParams.putAll(mExtParams);
                            }
                            finalUserParams.put("account_id",BiuComm.Current_AccountId);
                            DoPay(finalUserParams);
                            BiuPluginManger.GetInstance().StartPay(finalUserParams);
                            break;
                        case Action_Logout:
                            DoLogout();
                            break;
                        case Action_UpLoadCreateRole:
                            // data_type is 1 for create role, 3 for enter server and 2 for level
                            // up. Create role also forces role_level to 1, whatever the caller
                            // passed.
                            finalUserParams.put("data_type",1);
                            finalUserParams.put("account_id",BiuComm.Current_AccountId);
                            finalUserParams.put("role_level",1);
                            DoRoleStatic(finalUserParams);
                            mPlatform.RoleStatic(BiuPlatformAbstract.UpLoadRoleType.Create_Role, finalUserParams);
                            BiuPluginManger.GetInstance().CreateRole(finalUserParams);
                            break;
                        case Action_UpLoadEnterServer:
                            finalUserParams.put("data_type",3);
                            finalUserParams.put("account_id",BiuComm.Current_AccountId);
                            DoRoleStatic(finalUserParams);
                            mPlatform.RoleStatic(BiuPlatformAbstract.UpLoadRoleType.EnterGame, finalUserParams);
                            BiuPluginManger.GetInstance().EnterServer(finalUserParams);
                            break;
                        case Action_UpLoadLevelUp:
                            finalUserParams.put("data_type",2);
                            finalUserParams.put("account_id",BiuComm.Current_AccountId);
                            DoRoleStatic(finalUserParams);
                            mPlatform.RoleStatic(BiuPlatformAbstract.UpLoadRoleType.LevelUpdate,finalUserParams);
                            BiuPluginManger.GetInstance().LevelUp(finalUserParams);
                            break;
                        // Unless the platform overrides Quit, the base version reports
                        // Call_QuickDefault through mSdkCallBack.
                        case Action_Quit :
                            mPlatform.Quit();
                            break;
                        default:
                            break;
                    }
                } else {
                    BiuLog.d("not init entrance baseinfo");
                }
            }else{
                BiuLog.d("had init");
            }
        }
    }

    /**
     * Starts the activation request, then platform and plugin init. Success comes back later when
     * the platform reports Call_InitSuccess to mSdkCallBack.
     */
    private void DoInit() {
        RequistInit();
        mPlatform.Init();
        BiuPluginManger.GetInstance().Init();
    }

    private void RequistInit() {
        BiuRequestAction.Request_Action(BiuRequestAction.Request_Type.Acitive, mAc, null, new BiuRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                // A network error sends the activation request again after 10 s. Every other
                // outcome is ignored.
                mUiHandel.postDelayed(() -> RequistInit(), 10000);
            }

            @Override
            public void OnUnKnowError(String msg) {

            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
            }
        });
    }

    /**
     * Clears the stored user before starting the platform login on the UI thread. The server login
     * runs only when the platform reports Call_LoginSuccess.
     */
    private void DoLogin() {
        BiuComm.ClearCurrentUserMsg();
        mAc.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlatform.Login();
            }
        });
    }

    /**
     * Sends the platform's login result to the server. Only the server's account_id and token
     * reach the caller, and errors only show a toast.
     */
    private void RequestCommLogin(Map<String, Object> params) {
        BiuRequestAction.Request_Action(BiuRequestAction.Request_Type.Login, mAc, params, new BiuRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                ShowMsg(BiuErrorTip.NetWorkError);
            }

            @Override
            public void OnUnKnowError(String msg) {
                ShowMsg(msg);

            }

            // Success values must contain account_id and login_token; their strings become the
            // current account and token in BiuComm.
            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                String accountid = values.get("account_id").toString();
                String token = values.get("login_token").toString();
                // If ext is missing or cannot be parsed, mLoginExt is null.
                mLoginExt=null;
                try{
                    mLoginExt=BiuUtil.GetMapForJsonString(values.get("ext").toString());

                }catch (Exception e ){
                    e.printStackTrace();
                }
                // DoAction later adds Current_AccountId to pay requests and role uploads.
                BiuComm.Current_AccountId = accountid;
                BiuComm.Current_Token = token;

                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put("account_id", accountid);
                userInfo.put("login_token", token);
                userInfo.put("app_id", BiuComm.Appid);
                userInfo.put("server_id", BiuComm.ZhuanFuId);
                userInfo.put("channel_id", BiuComm.ChannelId);
                mCpCallback.ActionCallBack(BiuActionCallBack.ActionCallBackType.Call_LoginSuccess, userInfo, null);
                BiuPluginManger.GetInstance().LoginSuccess(userInfo);
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                ShowMsg(msg);
            }
        });
    }

    private void DoLogout() {
        mPlatform.Logout();
    }

    /**
     * Uploads role data. On a network error it repeats the same params map every 10 s until the
     * request gets through. Unknown errors show a toast, and API results are ignored.
     */
    private void DoRoleStatic(final Map<String, Object> params) {

        BiuRequestAction.Request_Action(BiuRequestAction.Request_Type.RoleStatic, mAc, params, new BiuRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                mUiHandel.postDelayed(() -> DoRoleStatic(params), 10000);
            }

            @Override
            public void OnUnKnowError(String msg) {
                ShowMsg(msg);
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {

            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {

            }
        });
    }

    /**
     * Creates the order on the server. The response decides whether the in-SDK dialog or the
     * platform's Pay completes the payment.
     */
    private void DoPay(final Map<String, Object> params) {

        BiuRequestAction.Request_Action(BiuRequestAction.Request_Type.Pay, mAc, params, new BiuRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                ShowMsg(BiuErrorTip.NetWorkError);
            }

            @Override
            public void OnUnKnowError(String msg) {
                ShowMsg(msg);
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                // A missing or null pay_type falls back to BiuContant.DefaultChangePay. Only the
                // value 2 sends the order to the in-SDK dialog.
                int changePay = BiuContant.DefaultChangePay;
                if(values.containsKey("pay_type") && values.get("pay_type")!=null ){
                    changePay=(Integer) values.get("pay_type");
                }
                final Map<String,Object>payParams=new HashMap<String,Object>();
                // ext takes precedence: it yields the order id from jh_bill_no plus the ext
                // string. Otherwise pay_url is used with is_h5 set to 0. If neither is present,
                // only the caller's params are passed on.
                if(values.containsKey("ext") && values.get("ext")!=null){
                    payParams.put(BiuPayTabel.Order_Id, values.get("jh_bill_no").toString());
                    payParams.put(BiuPayTabel.Pay_Ext, values.get("ext").toString());
                }else if(values.containsKey("pay_url") && values.get("pay_url")!=null){
                    payParams.put(BiuPayTabel.Pay_url, values.get("pay_url").toString());
                    payParams.put("is_h5",0);
                }
                // The caller's pay params are added last, so they override any server keys with
                // the same names.
                payParams.putAll(params);

                // Goes through mUiHandel, so CallUiAction runs on the handler's thread with
                // payParams as msg.obj.
                if(changePay==2){
                    Message message = new Message();
                    message.what = BiuUiDeclare.BjhUiAction.ToastPay.ordinal();
                    message.obj = payParams;
                    mUiHandel.sendMessage(message);
                }else{
                    mAc.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlatform.Pay(payParams);

                        }
                    });
                }


            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                ShowMsg(msg);
            }
        });
    }

    /**
     * The activity that the current mJhPayDialog was built with.
     */
    private Activity reopenAc;
    /**
     * reOpen is false whenever a new dialog is built, and true when the existing one is reused.
     * For example, the first pay in activity A builds a dialog (false), a second pay in A reuses
     * it (true), and a pay in activity B builds a new one for B (false).
     */
    public void CallUiAction(BiuUiDeclare.BjhUiAction action, Object obj) {
        switch (action) {
            case ToastPay:
                Map<String, Object> params = (Map<String, Object>) obj;
                boolean reOpen=true;
                if (mJhPayDialog == null) {
                    mJhPayDialog = new BiuPayDialog(mAc,
                            BiuResUtil.GetStyleId(mAc, "BjhDialog"));
                    reopenAc=mAc;
                    reOpen=false;
                }else if (mJhPayDialog != null && mAc != reopenAc){
                    mJhPayDialog = new BiuPayDialog(mAc,
                            BiuResUtil.GetStyleId(mAc, "BjhDialog"));
                    reopenAc=mAc;
                    reOpen=false;
                }
                mJhPayDialog.OpenWindow(mAc, reOpen, params);
                break;
            default:
                break;
        }
    }

    public String GetAppid(){
        return BiuComm.Appid;
    }

    public String GetAppKey(){
        return BiuComm.Appkey;
    }

    public String GetZhuanFuid(){
        return BiuComm.ZhuanFuId;
    }

    public String GetChannelId(){
        return BiuComm.ChannelId;
    }

    public String GetAccountId(){
        return BiuComm.Current_AccountId;
    }

    /**
     * Returns the field itself, not a copy; it is null before the first server login.
     */
    public Map<String,Object> GetLoginExt(){
        return mLoginExt;
    }

    /**
     * Shows a long toast on the UI thread. It does nothing before an activity is known.
     */
    public void ShowMsg(final String msg){
        if(mAc!=null){
            mAc.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mAc,msg,Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * The callback through which the platform reports results, as BiuPlatformAbstract.Quit does.
     */
    public BiuActionCallBack GetSdkCallUser(){
        return mSdkCallBack;
    }

    public void StartPayCheck() {
        if (mPlatform != null) {
            mPlatform.StartPayCheck();
        }
    }

    /**
     * Returns null when no platform was loaded.
     */
    public String GetSdkUniqeId() {
        if (mPlatform != null) {
            return mPlatform.GetUnqieId();
        }else{
            return null;
        }
    }

    /**
     * Replaces the whole set of pay ext params. Passing null leaves the map empty but does not
     * null it.
     */
    public void SetPayExtParams(Map<String,Object> params) {
        if(mExtParams!=null){
            mExtParams.clear();
        }else{
            mExtParams=new HashMap<String,Object>();
        }
        if(params!=null){
            mExtParams.putAll(params);
        }
    }

    /**
     * Each lifecycle method forwards to the platform only if it loaded, and always to the plugin
     * manager.
     */
    @Override
    public void onResume(Activity ac) {
        if (mPlatform != null) {
            mPlatform.onResume(ac);
        }
        BiuPluginManger.GetInstance().onResume(ac);
    }


    @Override
    public void onPause(Activity ac) {
        if (mPlatform != null) {
            mPlatform.onPause(ac);
        }
        BiuPluginManger.GetInstance().onPause(ac);
    }

    @Override
    public void onStart(Activity ac) {
        if (mPlatform != null) {
            mPlatform.onStart(ac);
        }
        BiuPluginManger.GetInstance().onStart(ac);
    }

    @Override
    public void onRestart(Activity ac) {
        if (mPlatform != null) {
            mPlatform.onRestart(ac);
        }
        BiuPluginManger.GetInstance().onRestart(ac);
    }

    @Override
    public void onDestroy(Activity ac) {
        if (mPlatform != null) {
            mPlatform.onDestroy(ac);
        }
        BiuPluginManger.GetInstance().onDestroy(ac);
    }

    @Override
    public void onNewIntent(Activity ac,Intent intent) {
        if (mPlatform != null) {
            mPlatform.onNewIntent(ac,intent);
        }
        BiuPluginManger.GetInstance().onNewIntent(ac,intent);
    }

    @Override
    public void onActivityResult(Activity ac,int requestCode, int resultCode, Intent data) {
        if (mPlatform != null) {
            mPlatform.onActivityResult(ac,requestCode,resultCode,data);
        }
        BiuPluginManger.GetInstance().onActivityResult(ac,requestCode,resultCode,data);
    }

    @Override
    public void onStop(Activity ac) {
        if (mPlatform != null) {
            mPlatform.onStop(ac);
        }
        BiuPluginManger.GetInstance().onStop(ac);
    }

    /**
     * Every platform result passes through here before the caller sees it. A second
     * Call_InitSuccess is dropped. Call_LoginSuccess goes to the server login instead of to the
     * caller. Register, logout, pay success and confirm notify the plugin manager first, then all
     * non-dropped results except login reach mCpCallback unchanged.
     */
    private BiuActionCallBack mSdkCallBack=new BiuActionCallBack() {
        @Override
        public void ActionCallBack(ActionCallBackType type, Map<String, Object> params, String errorMsg) {
            if (type == ActionCallBackType.Call_InitSuccess && mIsInitSuccess) {
               //不需要回调两次成功
            } else {
                BiuLog.i("juhe sdk callback " + type.toString());
                switch (type) {
                    case Call_InitSuccess:
                        mIsInitSuccess = true;
                        break;
                    case Call_RegisterSuccess:
                        BiuPluginManger.GetInstance().RegisterSuccess(params);
                        break;
                    case Call_LoginSuccess:
                        RequestCommLogin(params);
                        // Returning here keeps the platform's raw login params from the caller;
                        // RequestCommLogin sends its own Call_LoginSuccess after the server
                        // replies.
                        return;
                    case Call_LogoutSuccess:
                        BiuPluginManger.GetInstance().Logout();
                        break;
                    case Call_PaySuccess:
                        BiuPluginManger.GetInstance().PaySuccess(params);
                        break;
                    case Call_Confirm:
                        BiuPluginManger.GetInstance().onExit();
                        break;
                    default:
                        break;
                }
                mCpCallback.ActionCallBack(type, params, errorMsg);
            }
        }
    };


}
