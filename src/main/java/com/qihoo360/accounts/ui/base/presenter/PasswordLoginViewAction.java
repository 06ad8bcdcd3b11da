package com.qihoo360.accounts.ui.base.presenter;

/**
 * Switch action of the password page: opens SMS sign-in with the same arguments.
 */
class PasswordLoginViewAction implements PresenterAction {
    final BasePasswordLoginPresenter presenter;

    PasswordLoginViewAction(BasePasswordLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.navigate("qihoo_account_sms_phone_login_view", presenter.arguments);
    }
}
