/*
 * Sends the SDK's HTTP requests to fixed endpoints and hands the outcome back through IRequesCall
 * callbacks. Each public method checks that an Activity was given, builds a parameter string with
 * the matching ParamsFor builder, and passes it to Receive_Request together with one flag.
 * Receive_Request may show a loading dialog, runs ReqTool.DoRequest through the SDK's own
 * AsyncTask, hides the dialog by sending a message to a Handler, and then dispatches the NetResult
 * to one callback chosen by its type. Background calls such as activation, time and user-agent
 * reports, ban checks, customer info, role upload and order checks pass false, so they run without
 * a dialog; login, register, bind, real-name and pay flows pass true.
 */
package com.lanmera.hlsdk.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.ui.RequestUiDialogControl;
import com.lanmera.hlsdk.util.AsyncTask;

/**
 * Holds only static methods and no fields, so requests share no state here apart from the loading
 * dialog singleton used in Receive_Request.
 */
public class RequestAction {

    /**
     * Every public method starts with the same guard: with a null Activity, call gets
     * OnUnKnowError with a fixed message and no request is sent. The callback object itself must
     * not be null on that path.
     */
    public static void Request_Active(Activity ac, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // Device activation runs silently (flag false), so no dialog covers the screen during
        // start-up.
        String request_url = "https://sdk.example/sdk/device/activate";
        String params = ParamsFor.BuildActive_Params(ac);
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void RequestReportUserTime(Activity ac, String accountId, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/report_account_time";
        String params = ParamsFor.BuildReportTime_Params(ac, accountId);
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void RequestCheckBan(Activity ac, String accountId, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // The endpoint differs from the method name; the request is still built by
        // BuildCheckBan_Params for the given account.
        String request_url = "https://sdk.example/sdk/user/offline";
        String params = ParamsFor.BuildCheckBan_Params(ac, accountId);
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void RequestReportUserAgent(Activity ac, String useragent, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/get_useragent";
        String params = ParamsFor.BuildReportUserAgent_Params(ac, useragent);
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void Request_Login(Activity ac, String account, String password, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/login";
        String params = ParamsFor.BuildLogin_Params(ac, account, password);
        // Login passes true, so the wait dialog stays on screen until the result is dispatched.
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_RegsterGetCode(Activity ac, String phone, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // Registration, password recovery, binding and reset all use this same captcha endpoint;
        // only the ParamsFor builder differs, and that builder is what tells the requests apart.
        String request_url = "https://sdk.example/sdk/user/send_captcha";
        String params = ParamsFor.BuildRegisterCode_Params(ac, phone);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_PhoneRegister(Activity ac, String phone, String code, String password, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/mobile_register";
        String params = ParamsFor.BuildRegisterPhone_Params(ac, phone, code, password);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_NormalRegister(Activity ac, String account, String password, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/register";
        String params = ParamsFor.BuildRegisterNormal_Params(ac, account, password);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_FindGetCode(Activity ac, String phone, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/send_captcha";
        String params = ParamsFor.BuildFindPwdCode_Params(ac, phone);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_FindPwdByPhone(Activity ac, String phone, String code, String passsword, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/find_account_formobile";
        // The password argument is passed on under its spelling as declared.
        String params = ParamsFor.BuildFindPwdPhone_Params(ac, phone, code, passsword);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_GuestLogin(Activity ac, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // Guest login takes no user input; every parameter comes from the Activity through
        // BuildGuest_Params.
        String request_url = "https://sdk.example/sdk/user/guest";
        String params = ParamsFor.BuildGuest_Params(ac);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_Pregister(Activity ac, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/guest_name";
        String params = ParamsFor.BuildPreRegister_Params(ac);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_BaseUserInfo(Activity ac, String accountId, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/account_baseinfo";
        String params = ParamsFor.BuildBaseUserInfo_Params(ac, accountId);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_BindCode(Activity ac, String userName, String phone, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // Binding is a two-step flow: this call requests a captcha for the user and phone, and
        // Request_Bind then sends that code with the account id.
        String request_url = "https://sdk.example/sdk/user/send_captcha";
        String params = ParamsFor.BuildBindCode_Params(ac, userName, phone);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_Bind(Activity ac, String userName, String phone, String code, String accountId, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/bind";
        String params = ParamsFor.BuildBind_Params(ac, userName, phone, code, accountId);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_Real(Activity ac, String accountId, String realname, String idcard, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/verify_idcard";
        String params = ParamsFor.BuildReal_Params(ac, accountId, realname, idcard);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_ResetCode(Activity ac, String username, String phone, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/send_captcha";
        String params = ParamsFor.BuildResetPhoneCode_Params(ac, username, phone);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_ResetPwdByPhone(Activity ac, String username, String newPwd, String phone, String code, String accountId, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // Reset by phone sends the new password together with the captcha from Request_ResetCode
        // and the account id.
        String request_url = "https://sdk.example/sdk/user/modify_account_formobile";
        String params = ParamsFor.BuildResetPhone_Params(ac, username, newPwd, phone, code, accountId);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_ResetPwdNormal(Activity ac, String userName, String oldPwd, String newPwd, String accountId, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/modify_account";
        String params = ParamsFor.BuildResetPwd_Params(ac, userName, oldPwd, newPwd, accountId);
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_GetCustomer(Activity ac, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/user/kf";
        String params = ParamsFor.BuildGetCustomer_Params(ac);
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void Request_UpLoadRoleMessage(Activity ac, GameRoleInfo roleInfo, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String request_url = "https://sdk.example/sdk/role/update_role";
        // roleInfo must not be null, because its fields are read before any request. Numeric
        // fields are turned into strings by appending "", so a server id of 3 is sent as "3". The
        // account id comes from SdkComm.Current_AccoutId at call time, not from a parameter, so it
        // must already be set.
        String params = ParamsFor.Build_UpdateRoleMessage(ac, roleInfo.mDataType + "", roleInfo.mRoleId, roleInfo.mServerId + "", roleInfo.mServerName, SdkComm.Current_AccoutId, roleInfo.mRoleName, roleInfo.mRoleLevel + "", roleInfo.mRolePower + "", roleInfo.mVipLevel + "");
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void Request_Pay(Activity ac, String userId, PayParams payParams,GameRoleInfo roleInfo,IRequesCall call){
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String request_url = "https://sdk.example/sdk/pay/pay_request";
        // The amount goes through Double.valueOf and then %.2f, so 12.5 becomes "12.50" and 6
        // becomes "6.00". The builder gets a fixed trailing argument "AES", which the native pay
        // call below does not send.
        String params = ParamsFor.Build_Pay(ac,roleInfo.mRoleId + "", roleInfo.mServerId + "", userId, roleInfo.mRoleName, roleInfo.mRoleLevel + "", payParams.mPayType+"",String.format("%.2f", Double.valueOf(payParams.mPayMoney)),payParams.mGoodsId,payParams.mGoodsName,payParams.mGoodsDesc,payParams.mCpOrderId,payParams.mCpExt,"AES");
        Receive_Request(ac, request_url, params, call, true);
    }

    public static void Request_CheckPay(Activity ac, String orderid, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // Order status checks run without the dialog, so they can be repeated without blocking the
        // UI.
        String request_url = "https://sdk.example/sdk/pay/check_order_status";
        String params = ParamsFor.Build_CheckOrder(ac, orderid);
        Receive_Request(ac, request_url, params, call, false);
    }

    public static void Request_NativePay(Activity ac, String userId, PayParams payParams, GameRoleInfo roleInfo, IRequesCall call){
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String request_url = "https://sdk.example/sdk/pay/native_pay_request";
        // This call takes the same role and pay fields as Request_Pay, with the same two-decimal
        // amount, but posts them to the native pay endpoint.
        String params = ParamsFor.Build_NativePay(ac,roleInfo.mRoleId + "", roleInfo.mServerId + "", userId, roleInfo.mRoleName, roleInfo.mRoleLevel + "", payParams.mPayType+"",String.format("%.2f", Double.valueOf(payParams.mPayMoney)),payParams.mGoodsId,payParams.mGoodsName,payParams.mGoodsDesc,payParams.mCpOrderId,payParams.mCpExt);
        Receive_Request(ac, request_url, params, call, true);
    }
    public static void Request_PayList(Activity ac, IRequesCall call) {
        if (ac == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String request_url = "https://sdk.example/sdk/pay/get_pay_list";
        String params = ParamsFor.Build_PayList(ac);
        // Fetching the pay list shows the wait dialog, like the other pay calls.
        Receive_Request(ac, request_url, params, call, true);
    }

    /**
     * * 进行请求的初始化操作
     *
     * @param params
     */
    private static void Receive_Request(Activity ac, String url, String params, IRequesCall call, final boolean isControlWaitDialog) {
        // Stays null when no dialog is wanted; it is still passed to execute, which is why
        // OnPostExecute checks it for null.
        Handler hideLoadingHandler = null;

        if (isControlWaitDialog) {

            // A Handler built with no Looper argument binds to the calling thread's Looper, so
            // requests that show the dialog must start on a thread that has one, normally the main
            // thread. The dialog is then hidden on that same thread.
            hideLoadingHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Hiding happens for every result type, including network errors, because the
                    // message is sent before the switch on the result.
                    RequestUiDialogControl.getInstance().HideLoading();

                }
            };
            // The dialog is shown before the task is created, so it is already visible when the
            // request starts.
            RequestUiDialogControl.getInstance().ShowLoading(ac);
        }

        new AsyncTask<NetResult>() {

            @Override
            public Activity GetOwnerActivity() {
                // Gives the task the Activity that started the request; Activity, url, params and
                // callback are all captured from the enclosing method.
                return ac;
            }

            @Override
            protected NetResult DoInBackground() {
                // Does the whole network exchange and returns one NetResult; its mType chooses
                // which callback fires later.
                return ReqTool.DoRequest(ac, url, params);
            }

            @Override
            protected void OnPostExecute(NetResult result, Handler handler) {

                // Both checks are needed because hideLoadingHandler exists only when the flag is
                // true; without this step the loading dialog would never close.
                if(isControlWaitDialog&&handler!=null){
                    handler.sendMessage(new Message());
                }

                // The dialog is released before this early return, so passing a null callback
                // never leaves it on screen.
                if (call == null) {
                    return;
                }

                // If mType holds none of the four listed values, no callback is called.
                switch (result.mType) {
                    case Success://接口调用成功
                        // Success and ErrorApiCode both pass the server code, message and
                        // mTurnValue, so callers get the payload even on an API error.
                        call.OnApiSuccessCallback(result.mCode, result.msg,result.mTurnValue);
                        break;
                    case ErrorApiCode://接口调用返回错误Code
                        call.OnApiFailueCallback(result.mCode, result.msg,result.mTurnValue);
                        break;
                    case ApiExcetipn://接口调用偶现异常
                        // Only the message is passed here; the code and mTurnValue are dropped.
                        call.OnUnKnowError(result.msg);
                        break;
                    case NetError://网络异常
                        // A network failure carries no details; the callback takes no arguments.
                        call.OnNetWorkErrCallback();
                        break;
                }

            }

            // The one-argument overload does nothing; all handling lives in the two-argument form
            // above, which receives the handler.
            @Override
            protected void OnPostExecute(NetResult result) {
            }
        }.execute(hideLoadingHandler);
    }


}
