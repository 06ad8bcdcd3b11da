/*
 * Takes the registration result for MobileRegisterPresenter. Every outcome clears submitting and
 * hides the submit loading. Success also rewrites the account, stores the last login type and a
 * login record, and lets the optional accountListener take over before falling back to the
 * activity's onLoginSuccess. Only onError shows a toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.RegisterListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;
import com.qihoo360.accounts.ui.base.utils.LoginRecord;

class MobileRegisterLoginCallback implements RegisterListener {

    final MobileRegisterPresenter presenter;

    MobileRegisterLoginCallback(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserTokenInfo accountInfo) {
        this.presenter.submitting = false;
        // The account is replaced by the presenter's countryCode and mobile joined and formatted
        // by AccountUtils, before any listener sees it.
        accountInfo.account = AccountUtils.formatAccount(this.presenter.countryCode + this.presenter.mobile);
        this.presenter.hideSubmitLoading();
        // The type follows the code the view shows. Exactly "+86" stores default_360, and every
        // other code stores PhonePwd.
        if (this.presenter.view.getCountryCode().equals("+86")) {
            new LastLoginStore(this.presenter.activity).saveLoginType("default_360");
        } else {
            new LastLoginStore(this.presenter.activity).saveLoginType("PhonePwd");
        }

        if (this.presenter.helper != null) {
            // The record is saved only when a helper exists, using the view's mobile and the
            // presenter's selectedCountry, which may be null here.
            this.presenter.helper.save(new LoginRecord(this.presenter.view.getMobile(), this.presenter.selectedCountry));
        }
        // A listener returning true from handleRegisterSuccess consumes the result, and
        // onLoginSuccess is skipped.
        if (this.presenter.accountListener != null && this.presenter.accountListener.handleRegisterSuccess(this.presenter.activity, accountInfo)) {
            return;
        }
        this.presenter.activity.onLoginSuccess(accountInfo);
    }

    @Override
    public void onError(int category, int code, String msg) {
        this.presenter.submitting = false;
        this.presenter.hideSubmitLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
        // The toast is already shown before the listener is asked, whatever handleRegisterError
        // returns.
        if (this.presenter.accountListener != null && this.presenter.accountListener.handleRegisterError(category, code, msg)) {
            return;
        }
    }

    @Override
    public void onCancel() {
        this.presenter.submitting = false;
        this.presenter.hideSubmitLoading();
    }

    @Override
    public void onRequestError(int category, int code, String msg) {
        this.presenter.submitting = false;
        this.presenter.hideSubmitLoading();
    }
}
