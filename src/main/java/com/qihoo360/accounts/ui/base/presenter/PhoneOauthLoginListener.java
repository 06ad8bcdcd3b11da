package com.qihoo360.accounts.ui.base.presenter;

import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginResult;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;

/**
 * Answer of the phone completion page's third-party sign-in: the account is named after the typed
 * phone (or its nickname), the platform is remembered, and the result goes through the
 * password-change check.
 */
class PhoneOauthLoginListener implements RequestListener {
    final CompleteUserInfoPhonePresenter presenter;

    PhoneOauthLoginListener(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResultInfo result) {
        presenter.hideLoadingDialog();
        UserTokenInfo info = ((OAuthLoginResult) result).getUserInfo();
        String phoneAccount = AccountUtils.formatAccount(presenter.country.getCountryCode() + presenter.lastPhone);
        info.username = TextUtils.isEmpty(presenter.lastPhone)
                ? (TextUtils.isEmpty(info.nickname) ? info.account : info.nickname) : phoneAccount;
        info.platformName = presenter.platformName;
        new LastLoginStore(presenter.activity).saveLoginType(presenter.platformName);
        if (presenter.captchaHelper == null) {
            presenter.captchaHelper = new PwdChangeDialogHandler(presenter.activity, presenter);
        }
        presenter.captchaHelper.handleLoginResult(info);
    }

    @Override
    public void onError(int type, int code, String msg, ResultInfo result) {
        presenter.hideLoadingDialog();
        presenter.handleLoginError(type, code, msg, null, 0);
    }
}
