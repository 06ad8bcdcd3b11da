/*
 * Handles the result of a LoginController login. On success it stores the token, closes the
 * loading dialog and the activity, reports a statistic and posts a LoginSuccessEvent on the event
 * bus. On failure it passes the error to the controller. Either way, an extra invite-ticket
 * statistic is sent only when the controller's savedInviteCode is non-null and equals its
 * inviteCode.
 */
package com.solradex.wukongtv.module.login;

import com.gpsoft.someapp.util.widget.LoadingDialog;
import com.media.editor.stat.DeviceIdProvider;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.account.LoginApi;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import common.bus.EventBusRegistry;

class LoginSuccessCallback implements LoginApi.Callback {
    final LoginController controller;

    LoginSuccessCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String token) {
        AccountManager.getInstance(controller.activity).saveToken(token);
        LoadingDialog.dismiss();
        controller.activity.finish();
        DeviceIdProvider.onEvent(controller.activity, "QEdit_login_success");
        // The try block means an exception in the invite-ticket statistic cannot stop the
        // LoginSuccessEvent below from being posted.
        try {
            if (controller.savedInviteCode != null
                    && controller.savedInviteCode.equals(controller.inviteCode)
                    && controller.activity != null) {
                DeviceIdProvider.onEvent(controller.activity, "QEdit_login_ticket_success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginSuccessEvent event = new LoginSuccessEvent();
        event.type = "s";
        EventBusRegistry.post(event);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        controller.onLoginFailed(errorCode, message);
        // Same invite-code comparison as in onSuccess, but the failure statistic is reported.
        try {
            if (controller.savedInviteCode != null
                    && controller.savedInviteCode.equals(controller.inviteCode)
                    && controller.activity != null) {
                DeviceIdProvider.onEvent(controller.activity, "QEdit_login_ticket_fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
