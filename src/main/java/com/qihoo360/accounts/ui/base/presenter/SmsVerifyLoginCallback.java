/*
 * Handles the result of logging in with an SMS code, and every non-empty handler first clears
 * captchaShowing. Success sets the formatted account and passes the result to the presenter's
 * activityResultHandler. Errors clear the entered code, dismiss the captcha and delegate to
 * handleError. Captcha requests and wrong captchas both dismiss the captcha and show the same
 * captcha error toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

import org.json.JSONObject;

class SmsVerifyLoginCallback implements LoginListener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyLoginCallback(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onLoginSuccess(UserTokenInfo result) {
        presenter.captchaShowing = false;
        //Handle login ok
        result.account = AccountUtils.formatAccount(presenter.countryCode + presenter.phone);
        // The handler is created on first use and then reused for later logins on the same
        // presenter; SmsVerifyOauthCallback shares the same field.
        if (presenter.activityResultHandler == null) {
            presenter.activityResultHandler = new PwdChangeDialogHandler(presenter.activity, presenter);
        }
        presenter.activityResultHandler.handleLoginResult(result);
    }
    
    @Override
    public void onNeedDownloadApp(int errCode, String errMsg, JSONObject ext) {
        //unused
    }
    
    @Override
    public void onLoginError(int errCode, int ext, String errMsg, JSONObject rawJson) {
        presenter.captchaShowing = false;
        // Unlike the success path, this requires presenter.view to be non-null.
        presenter.view.setSmsCode("");//clear the code
        presenter.dismissCaptcha();
        presenter.handleError(errCode, ext, errMsg, rawJson);
    }
    
    @Override
    public void onNeedCaptcha() {
        presenter.captchaShowing = false;
        //need captcha
        presenter.dismissCaptcha();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
    
    @Override
    public void onWrongCaptcha() {
        presenter.captchaShowing = false;
        //captcha error
        presenter.dismissCaptcha();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
    
    @Override
    public void onNeedEmailActive(String v1, String v2) {
        // unused
    }
}
