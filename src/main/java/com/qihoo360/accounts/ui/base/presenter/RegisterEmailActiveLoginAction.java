package com.qihoo360.accounts.ui.base.presenter;

/**
 * Sign-in action of the activation page: opens the account sign-in with the new account filled in.
 */
class RegisterEmailActiveLoginAction implements PresenterAction {
    final RegisterEmailActivePresenter presenter;

    RegisterEmailActiveLoginAction(RegisterEmailActivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.openLogin();
    }
}
