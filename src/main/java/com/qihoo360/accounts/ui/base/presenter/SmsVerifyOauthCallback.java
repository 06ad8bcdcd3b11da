/*
 * Handles the OAuth login response reached through SMS verification. On success, loggingIn is
 * cleared and the OAuthLoginInfo is converted to a UserTokenInfo. The display account is chosen,
 * the platform name is saved as the last login type, and the result goes to the lazily created
 * handler. On failure, the code is cleared, the login dialog hidden and handleError called without
 * raw JSON.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginInfo;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;

class SmsVerifyOauthCallback implements RequestListener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyOauthCallback(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSuccess(ResponseInfo result) {
        presenter.loggingIn = false;
        //Handle login ok
        OAuthLoginInfo oauth = (OAuthLoginInfo) result;
        oauth.init();
        UserTokenInfo ret = oauth.getUserTokenInfo();
        
        String accountFormat = AccountUtils.formatAccount(presenter.countryCode + presenter.phone);
        // With an empty phone the account falls back to the nickname, or to the username if the
        // nickname is empty. Otherwise it is the formatted country code plus phone.
        ret.account = (TextUtils.isEmpty(presenter.phone)) ? (TextUtils.isEmpty(ret.nickname) ? ret.username : ret.nickname) : accountFormat;
        ret.platformName = presenter.platformName;
        LastLoginStore storage = new LastLoginStore(presenter.activity);
        storage.saveLoginType(presenter.platformName);
        if (presenter.activityResultHandler == null) {
            presenter.activityResultHandler = new PwdChangeDialogHandler(presenter.activity, presenter);
        }
        presenter.activityResultHandler.handleLoginResult(ret);
    }
    
    @Override
    public void onError(int errCode, int ext, String errMsg, ResponseInfo result) {
        presenter.view.setSmsCode("");
        presenter.hideLoginDialog();
        presenter.handleError(errCode, ext, errMsg, null);
    }
}
