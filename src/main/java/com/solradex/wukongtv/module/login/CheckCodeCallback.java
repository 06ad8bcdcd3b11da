package com.solradex.wukongtv.module.login;

import android.graphics.Bitmap;

import com.solradex.wukongtv.account.LoginApi;
import com.solradex.wukongtv.helper.WKTVUtils;

/**
 * A new captcha image for the register screen's captcha field.
 */
class CheckCodeCallback implements LoginApi.CaptchaCallback {
    final SmsLoginController controller;

    CheckCodeCallback(SmsLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onCaptcha(Bitmap image) {
        controller.checkCodeInput.setCheckCodeImage(image);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        WKTVUtils.showErrorToast(controller.activity, errorCode, message);
    }
}
