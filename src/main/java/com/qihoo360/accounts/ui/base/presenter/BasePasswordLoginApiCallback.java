/*
 * Routes each outcome of a password login request back into the password login presenter. Every
 * non-success handler starts by calling presenter.onConfirm. On success, the account is taken from
 * the view and errorCount is reset. On error, the captcha may be refreshed before handleLoginError
 * runs. Email activation and app download store data or open dialogs, and those dialogs' click
 * handlers reach the presenter through this object.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.AccountCache;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.PasswordLoginView;

import org.json.JSONObject;

class BasePasswordLoginApiCallback implements LoginListener {
    final BasePasswordLoginPresenter presenter;
    
    BasePasswordLoginApiCallback(BasePasswordLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onLoginSuccess(UserTokenInfo result) {
        // The account is read from the view's current text, not from the server result, so the
        // view must be a PasswordLoginView.
        result.account = AccountUtils.formatAccount(((PasswordLoginView) presenter.view).getAccount());
        presenter.errorCount = 0;
        presenter.handleLoginResult(result);
    }
    
    @Override
    public void onLoginError(int errCode, int ext, String errMsg, JSONObject rawJson) {
        presenter.onConfirm();
        // A captcha the presenter already holds is refreshed after any error that is not a network
        // error.
        if (presenter.captcha != null && !ErrorUtils.isNetworkError(ext)) {
            presenter.fetchCaptcha();
        }
        // Ext 5009 raises errorCount and requests a captcha on its own, whether or not the check
        // above already did. handleLoginError then receives the updated count.
        if (ext == 5009) {
            presenter.errorCount++;
            presenter.fetchCaptcha();
        }
        presenter.handleLoginError(errCode, ext, errMsg, rawJson, presenter.errorCount);
    }
    
    @Override
    public void onNeedCaptcha() {  //call when captcha is needed
        presenter.onConfirm();
        presenter.fetchCaptcha();
    }
    
    @Override
    public void onWrongCaptcha() {  //toast the captcha error
        presenter.onConfirm();
        //captcha error
        presenter.fetchCaptcha();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
    
    @Override
    public void onNeedEmailActive(String email, String loginUrl) {
        presenter.onConfirm();
        String emailUrl;
        if (TextUtils.isEmpty(loginUrl)) {
            String domain = ((PasswordLoginView) presenter.view).getAccount();
            emailUrl = "http://mail." + domain.substring(domain.indexOf("@") + 1, domain.length());
        } else {
            emailUrl = loginUrl;
        }
        AccountCache.setMailUrl(presenter.activity, emailUrl);
        AccountCache.setEmail(presenter.activity, email);
        presenter.dialog = DialogManager.getInstance().showDialog(presenter.activity, new BasePasswordLoginCaptchaCallback(this), 1, 10002, 20109, "");
    }
    
    @Override
    public void onNeedDownloadApp(int flag, String email, JSONObject json) {
        presenter.onConfirm();
        presenter.dialog = DialogManager.getInstance().showDialog(presenter.activity, new BasePasswordLoginMailCallback(this, json), 1, 10000, 155000, email);
    }
}
