/*
 * Handles the reply to an OAuth login submission. On success with no required action it finishes
 * the login: it fills the user name and platform name, saves the platform as the last login type,
 * and passes the user data to a PwdChangeDialogHandler. A non-empty required action makes the view
 * show the password field instead. Errors hide the loading dialog and go to handleLoginError.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginResult;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;

class CompleteUserInfoSubmitListener implements RequestListener {

    CompleteUserInfoSubmitListener(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResultInfo result) {
        // Loading is cleared up front, for both branches below.
        presenter.loading = false;
        OAuthLoginResult oauthResult = (OAuthLoginResult) result;
        if (TextUtils.isEmpty(oauthResult.getRequiredAction())) {
            UserTokenInfo oauthData = oauthResult.getUserInfo();
            // Built even when lastPhone is empty, in which case the next assignment ignores it.
            // presenter.view must still be set at this point.
            String usernameTemp = AccountUtils.formatAccount(presenter.view.getCountryCode() + presenter.lastPhone);
            // With no phone entered, the name falls back to nickname, then account; otherwise it
            // is country code plus phone run through AccountUtils.formatAccount.
            oauthData.username = TextUtils.isEmpty(presenter.lastPhone) ? (TextUtils.isEmpty(oauthData.nickname) ? oauthData.account : oauthData.nickname) : usernameTemp;
            oauthData.platformName = presenter.platformName;
            new LastLoginStore(presenter.activity).saveLoginType(presenter.platformName);
            // The handler is created once and reused by later results on the same presenter.
            if (presenter.captchaHelper == null) {
                presenter.captchaHelper = new PwdChangeDialogHandler(presenter.activity, presenter);
            }
            presenter.captchaHelper.handleLoginResult(oauthData);
        } else {
            presenter.passwordRequired = true;
            presenter.view.showPasswordView(presenter.passwordRequired);
            presenter.hideLoadingDialog();
        }
    }

    @Override
    public void onError(int type, int code, String msg, ResultInfo result) {
        presenter.hideLoadingDialog();
        presenter.handleLoginError(type, code, msg, null, 0);
    }

    private final CompleteUserInfoPresenter presenter;
}
