package com.solradex.wukongtv.module.login;

import com.solradex.wukongtv.account.LoginApi;
import com.solradex.wukongtv.helper.WKTVUtils;
import com.solradex.wukongtv.module.input.SmsCodeInputView;

/**
 * Result of sending the SMS code: the countdown keeps running on success; on failure it stops so
 * the user can send again, and a captcha error (5010/5011) brings up the captcha field.
 */
class SendSmsCodeCallback implements LoginApi.Callback {
    final SmsLoginController controller;
    final SmsCodeInputView smsInput;

    SendSmsCodeCallback(SmsLoginController controller, SmsCodeInputView smsInput) {
        this.controller = controller;
        this.smsInput = smsInput;
    }

    @Override
    public void onSuccess(String token) {
    }

    @Override
    public void onFailure(int errorCode, String message) {
        smsInput.stopCountDown();
        if (errorCode == 5010 || errorCode == 5011) {
            controller.onLoginSuccess();
            controller.setCheckCodeVisible(true);
        }
        WKTVUtils.showErrorToast(controller.activity, errorCode, message);
    }
}
