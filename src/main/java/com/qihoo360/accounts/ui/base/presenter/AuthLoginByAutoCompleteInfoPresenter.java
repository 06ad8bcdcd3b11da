package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginResult;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;

/**
 * Third-party sign-in with the platform's access token and open id (arguments
 * "qihoo_accounts_auth_login_type", "qihoo_accounts_auth_access_token",
 * "qihoo_accounts_auth_open_id"): the sign-in server either signs the account in, or asks for the
 * account to be completed first, which opens the completion page.
 */
public class AuthLoginByAutoCompleteInfoPresenter extends BaseLoginPresenter<Object> {
    static final String KEY_LOGIN_TYPE = "qihoo_accounts_auth_login_type";
    static final String KEY_ACCESS_TOKEN = "qihoo_accounts_auth_access_token";
    static final String KEY_OPEN_ID = "qihoo_accounts_auth_open_id";

    /** Another page was opened, so cancelling here must not end the flow. */
    protected boolean hasJumped;
    private String platform;
    private String accessToken;
    private String openId;
    private String headIconSize = "s";
    private String userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
    private boolean started;

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        platform = arguments.getString(KEY_LOGIN_TYPE, "");
        accessToken = arguments.getString(KEY_ACCESS_TOKEN, "");
        openId = arguments.getString(KEY_OPEN_ID, "");
        String size = arguments.getString("user_head_icon_size");
        if (!TextUtils.isEmpty(size)) {
            headIconSize = size;
        }
        String fields = arguments.getString("user_info_fields");
        if (!TextUtils.isEmpty(fields)) {
            userInfoFields = fields;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started || activity == null) {
            return;
        }
        started = true;
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
            onFailure(platform);
            return;
        }
        authLogin();
    }

    private void authLogin() {
        loading = true;
        loadingView = DialogManager.getInstance().showLoadingDialog(activity, 1, new LoadingDialog.DialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                AuthLoginByAutoCompleteInfoPresenter.this.onCancel(dialog);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", platform);
        params.put("access_token", accessToken);
        params.put("openid", openId);
        params.put("skip_fill", "0");
        params.put("head_type", headIconSize);
        params.put("fields", userInfoFields);
        RpcRequest request = new RpcRequest(activity, ClientAuthKey.getDefault(), new RequestListener() {
            @Override
            public void onSuccess(ResultInfo result) {
                onAuthResult((OAuthLoginResult) result);
            }

            @Override
            public void onError(int type, int code, String msg, ResultInfo result) {
                onLoginFailed(type, code, msg);
            }
        });
        request.requestWithParser("CommonAccount.oauthLogin", params, null, null, new AuthLoginResponseParser());
    }

    private void onAuthResult(OAuthLoginResult result) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.getRequiredAction())) {
            onConfirm();
            showCompleteUserInfo(accessToken, openId, true, platform);
            return;
        }
        onAuthSuccess(result.getUserInfo());
    }

    /** The account must be completed first: the completion page takes over. */
    public void showCompleteUserInfo(String token, String openId, boolean setuserinfo, String type) {
        hasJumped = true;
        navigate("qihoo_account_complete_user_info",
                CompleteUserInfoPhonePresenter.createArguments(token, openId, setuserinfo, type));
    }

    /** Signed in: the platform is remembered and the account goes through the password check. */
    public void onAuthSuccess(UserTokenInfo authToken) {
        onConfirm();
        if (authToken == null || activity == null) {
            return;
        }
        authToken.platformName = platform;
        new LastLoginStore(activity).saveLoginType(platform);
        handleLoginResult(authToken);
    }

    /** The platform gave no token to sign in with. */
    public void onFailure(String data) {
        onConfirm();
    }

    public void onLoginFailed(int retCode, int errNo, String msg) {
        onConfirm();
        handleLoginError(retCode, errNo, msg, null, 0);
    }

    /** The wait dialog was cancelled. */
    public void onCancel(DialogInterface dialog) {
        loading = false;
    }
}
