package com.qihoo360.accounts.ui.base.presenter;

/**
 * Sign-in action of the one-page SMS sign-in: signs in with the typed code.
 */
class SmsPhoneLoginAction implements PresenterAction {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneLoginAction(SmsPhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.login();
    }
}
