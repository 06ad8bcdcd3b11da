package com.qihoo360.accounts.ui.base.presenter;

/**
 * Sign-in action of the password pages: signs in with the typed account and password.
 */
class PasswordLoginAction implements PresenterAction {
    final BasePasswordLoginPresenter<?> presenter;

    PasswordLoginAction(BasePasswordLoginPresenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.login();
    }
}
