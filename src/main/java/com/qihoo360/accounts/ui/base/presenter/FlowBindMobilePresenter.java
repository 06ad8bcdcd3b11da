/*
 * Looks up an account's security methods and binds its security mobile. readArguments reads the
 * bind callback and the Q and T values, and builds a Q/T parameter map only when both are
 * non-empty. A click routed through ClickGuard calls loadSecWays, which exits with result 2835
 * when there is no map; otherwise it shows a loading dialog and calls AccountToken.getSecWays.
 * When the parsed response holds a security mobile, bindMobile sends the vt value, zone and number
 * in a BindMobileRequest, and its errors appear as toasts. bindSecMobile writes Q, T and the
 * mobile into the stored arguments and navigates to the bind page.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.accounts.api.auth.BindMobileRequest;
import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.callback.IBindMobileListener;
import com.qihoo360.accounts.api.auth.callback.IResponseInfoFactory;
import com.qihoo360.accounts.api.auth.callback.IRpcListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.model.SecWaysModel;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ClickGuard;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.IFlowBindMobileView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowBindMobilePresenter extends BasePresenter<IFlowBindMobileView> {

    /**
     * The click listener is registered through this guard rather than through the view.
     */
    private ClickGuard callbackHelper = new ClickGuard();
    /**
     * Read from the bundle under the same key that createArguments writes.
     */
    BindMobileActionCallback callback;
    String qValue;
    String tValue;
    /**
     * Null unless both Q and T are non-empty; loadSecWays treats null and empty the same way.
     */
    HashMap<String, String> tokenParams;
    LoadingDialog loadingDialog;
    Bundle arguments;

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        this.arguments = arguments;
        // The cast is not wrapped in a try block, so a value of another type throws here.
        callback = (BindMobileActionCallback) arguments
                .getSerializable("qihoo_account_bind_mobile_callback");
        qValue = arguments.getString("qihoo_account_q");
        tValue = arguments.getString("qihoo_account_t");
        // Worked example: Q "a" with an empty T leaves tokenParams null, so the next click exits
        // instead of calling the server.
        if (!TextUtils.isEmpty(qValue) && !TextUtils.isEmpty(tValue)) {
            tokenParams = new HashMap<String, String>();
            tokenParams.put("Q", qValue);
            tokenParams.put("T", tValue);
        }
    }
    
    /**
     * The account has a security mobile: the bind page opens with it filled in, signed in with the
     * account's Q and T.
     */
    final void bindSecMobile(String mobile, String q, String t) {
        // Writes into the bundle kept by readArguments, then closes the loading dialog before
        // navigating with the updated arguments.
        arguments.putString("qihoo_account_q", q);
        arguments.putString("qihoo_account_t", t);
        arguments.putString("_quc_subpage_auto_login_account", mobile);
        arguments.putBoolean("_quc_subpage_auto_login", true);
        DialogUtils.closeDialog(activity, loadingDialog);
        navigate("qihoo_account_bind_mobile", arguments, true);
    }

    /**
     * Uses the same three keys that readArguments reads back.
     */
    public static Bundle createArguments(BindMobileActionCallback callback, String q, String t) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("qihoo_account_bind_mobile_callback", callback);
        arguments.putString("qihoo_account_q", q);
        arguments.putString("qihoo_account_t", t);
        return arguments;
    }

    @Override
    public void registerCallbacks() {
        super.registerCallbacks();
        this.callbackHelper.setCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSecWays(tokenParams);
            }
        });
    }

    /**
     * With no parameters, shows the not-logged-in toast and exits with result 2835; otherwise
     * shows the loading dialog and queries security methods with the Q/T map.
     */
    void loadSecWays(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            ToastManager
                    .getInstance()
                    .showToast(activity,
                            ResourceUtils
                                    .getString(activity,
                                            R.string.qihoo_accounts_not_login));
            activity.exitWithResult(2835, null);
        } else {
            // Both dialog callbacks are empty, so cancelling the dialog does not affect the
            // request or any flag.
            loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 11, new LoadingDialog.DialogListener() {
                @Override
                public void onCancel(String flag) {

                }

                @Override
                public void onDismiss(String flag) {

                }
            });
            RpcRequest apiCall = new RpcRequest(activity, ClientAuthKey.getDefault(), new IRpcListener() {

                @Override
                public void onRpcSuccess(RpcResponseInfo info) {
                    DialogUtils.closeDialog(activity, loadingDialog);
                    // The cast relies on the factory passed to request below, which creates a
                    // SecWaysResponse.
                    SecWaysResponse result = (SecWaysResponse) info;
                    // Without a security mobile, nothing follows after the dialog closes.
                    if (result.secWays != null && result.secWays.mSecMobile != null) {
                        bindMobile(result.verifyType, result.secWays.mSecMobile.mZone,
                                result.secWays.mSecMobile.mNumber);
                    }
                }

                @Override
                public void onRpcError(int errorType, int errorCode, String errorMessage) {
                    DialogUtils.closeDialog(activity, loadingDialog);
                    ToastManager
                            .getInstance()
                            .showToast(activity,
                                    ErrorUtils
                                            .getErrorMessage(activity,
                                                    errorType,
                                                    errorCode,
                                                    errorMessage));
                }
            });
            apiCall.request("AccountToken.getSecWays", null, params, null,
                    new IResponseInfoFactory() {
                        @Override
                        public RpcResponseInfo create() {
                            return new SecWaysResponse();
                        }
                    });
        }
    }

    /**
     * verifyType is "" when vt is missing, because optString returns "" for an absent key.
     */
    class SecWaysResponse extends RpcResponseInfo {
        SecWaysModel secWays;
        String verifyType;

        @Override
        public void parse(JSONObject response) {
            super.parse(response);
            secWays = parseSecWays(response.optJSONObject("secways"));
            verifyType = response.optString("vt");
        }
    }

    /**
     * A null object gives null. If secMobile is present but lacks zone or number, getString
     * throws, the mSecMobile assignment is skipped, and the two email fields are already filled.
     */
    private SecWaysModel parseSecWays(JSONObject json) {
        SecWaysModel secways = null;
        if (json != null) {
            secways = new SecWaysModel();
            try {
                secways.mSecEmail = json.optString("secEmail");
                secways.mLoginEmail = json.optString("loginEmail");
                SecWaysModel.SecMobile secMobile = new SecWaysModel.SecMobile();
                JSONObject mobile = json.optJSONObject("secMobile");
                if (mobile != null) {
                    secMobile.mZone = mobile.getString("zone");
                    secMobile.mNumber = mobile.getString("number");
                }
                secways.mSecMobile = mobile != null ? secMobile : null;
            } catch (JSONException e) {
            }
        }
        return secways;
    }
    
    /**
     * The vt value from the response is passed as the access token. The success callback is empty,
     * so only errors show anything.
     */
    private void bindMobile(String accessToken, String mobileZone,
                             String mobile) {
        BindMobileRequest apiCall = new BindMobileRequest(activity, ClientAuthKey.getDefault(), new IBindMobileListener() {
            @Override
            public void onBindSuccess() {
            }

            @Override
            public void onBindError(int errorType, int errorCode, String errorMessage) {
                ToastManager
                        .getInstance()
                        .showToast(activity,
                                ErrorUtils.getErrorMessage(activity, errorType, errorCode, errorMessage));
            }
        });
        apiCall.bind(accessToken, mobileZone, mobile);
    }

    @Override
    public void onDestroy() {
        // Closes the loading dialog in case the screen ends before the request answers.
        DialogUtils.closeDialog(loadingDialog);
        super.onDestroy();
    }
}
