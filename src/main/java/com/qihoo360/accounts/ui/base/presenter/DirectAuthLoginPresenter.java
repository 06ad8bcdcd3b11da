/*
 * Runs a third-party login that has no screen of its own. The login type must come in the
 * arguments, or the activity exits cancelled at once. Results arrive through overrides of the
 * parent's callbacks. A request to complete user info navigates to the completion page, and
 * failures, cancels before a jump, and auth success close the activity with RESULT_CANCELED.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ClickGuard;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

public class DirectAuthLoginPresenter extends AuthLoginByAutoCompleteInfoPresenter {
    private ClickGuard authState = new ClickGuard();
    private String loginType;
    /**
     * The original argument bundle, kept so that the completion page receives the original options
     * together with the OAuth credentials.
     */
    private Bundle savedArguments;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        savedArguments = savedState;
        String loginType_ = savedState.getString("qihoo_accounts_auth_login_type", "");
        if (TextUtils.isEmpty(loginType_)) {
            activity.exitWithResult(Activity.RESULT_CANCELED, null);
        } else {
            loginType = loginType_;
        }
    }

    /**
     * Calls onConfirm first, then merges the credentials into the saved bundle itself (so that
     * bundle is changed) under the keys both complete-user-info presenters read.
     */
    @Override
    public void showCompleteUserInfo(String token, String openId, boolean setuserinfo, String type) {
        onConfirm();
        savedArguments.putAll(CompleteUserInfoPhonePresenter.createArguments(token, openId, setuserinfo, type));
        navigate("qihoo_account_complete_user_info", savedArguments);
    }

    @Override
    public void onFailure(String data) {
        super.onFailure(data);
        if (activity != null) {
            activity.exitWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * hasJumped keeps the activity open when the cancel comes after navigating away.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!hasJumped && activity != null) {
            activity.exitWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onAuthSuccess(UserTokenInfo authToken) {
        super.onAuthSuccess(authToken);
        if (activity != null) {
            activity.exitWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Does nothing once the activity is gone; otherwise it calls onConfirm and lets
     * accountListener take over the error before any toast is shown.
     */
    @Override
    public void onLoginFailed(int retCode, int errNo, String msg) {
        if (activity == null) {
            return;
        }
        onConfirm();
        if (accountListener != null && accountListener.handleLoginError(retCode, errNo, msg)) {
            return;
        }

        // For this code pair, the not-installed text replaces the server message, and the message
        // is looked up with errNo 20024.
        if (retCode == 10003 && errNo == 35003) {
            // 微信未安装
            ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, retCode, 20024,
                                                ResourceUtils.getString(activity, R.string.qihoo_accounts_wx_not_installed)));
            activity.exitWithResult(Activity.RESULT_CANCELED, null);
            return;
        }
        // Every other unhandled failure shows the server's error message and closes the activity.
        ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, retCode, errNo, msg));
        activity.exitWithResult(Activity.RESULT_CANCELED, null);
    }
}
