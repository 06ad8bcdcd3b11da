/*
 * Sends an email registration once the auth layer is ready. The account, password, captcha text
 * and captcha token are fixed at construction, and the request reports back to the presenter's
 * registerListener. If preparation fails, the registering flag is cleared, loading is dismissed
 * and the error is shown as a toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.RegisterRequest;
import com.qihoo360.accounts.api.auth.callback.PrepareListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class EmailRegisterRequestTask implements PrepareListener {

    EmailRegisterRequestTask(EmailRegisterPresenter presenter, String account, String password,
                             String captchaText, String captchaToken) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
        this.captchaText = captchaText;
        this.captchaToken = captchaToken;
    }

    @Override
    public void onReady() {
        // Uses the default ClientAuthKey; a new RegisterRequest is built on each onReady call.
        RegisterRequest accountManager = new RegisterRequest(presenter.activity, ClientAuthKey.getDefault(),
                presenter.registerListener);
        // emailRequired chooses registerWithEmailActivation over the plain register call; both
        // take the same four arguments.
        if (presenter.emailRequired) {
            accountManager.registerWithEmailActivation(account, password, captchaText, captchaToken);
        } else {
            accountManager.register(account, password, captchaText, captchaToken);
        }
    }

    @Override
    public void onError(int type, int errorCode, String errorMessage) {
        presenter.registering = false;
        presenter.dismissLoading();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, type, errorCode, errorMessage));
    }

    private final EmailRegisterPresenter presenter;
    private final String account;
    private final String password;
    private final String captchaText;
    private final String captchaToken;
}
