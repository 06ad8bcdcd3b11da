/*
 * Handles the result of LoginApi.quickRegister. On success it starts the user-info fetch and the
 * push-token update and logs a success statistic, and UserInfoRequest later dismisses the loading
 * dialog. On failure it dismisses the dialog, shows a toast and logs an error statistic.
 */
package com.solradex.wukongtv.module.login;

import com.gpsoft.someapp.util.widget.LoadingDialog;
import com.login.R;
import com.solradex.framework.util.tools.QTLoginUtils;
import com.solradex.wukongtv.account.LoginApi;
import com.solradex.wukongtv.helper.WKTVUtils;

class QuickRegisterCallback implements LoginApi.Callback {
    final SmsLoginController controller;

    QuickRegisterCallback(SmsLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String token) {
        controller.fetchUserInfo();
        controller.updatePushToken();
        QTLoginUtils.setLoginButtonClickSucc(controller.activity, "快速注册页");
    }

    @Override
    public void onFailure(int errorCode, String message) {
        LoadingDialog.dismiss();
        // For codes 5010 and 5011 it also requests a fresh check code and shows the check-code
        // input. Code 5010 shows the same local string that login uses for a missing check code,
        // instead of the server message. Every other code shows only the server message.
        if (errorCode != 5010) {
            if (errorCode != 5011) {
                WKTVUtils.showErrorToast(controller.activity, errorCode, message);
            } else {
                controller.onLoginSuccess();
                controller.setCheckCodeVisible(true);
                WKTVUtils.showErrorToast(controller.activity, errorCode, message);
            }
        } else {
            controller.onLoginSuccess();
            controller.setCheckCodeVisible(true);
            WKTVUtils.showErrorToast(controller.activity, errorCode, controller.activity.getString(R.string.str_input_sc));
        }
        QTLoginUtils.setLoginButtonClickError(controller.activity, "快速注册页",
                errorCode, message);
    }
}
