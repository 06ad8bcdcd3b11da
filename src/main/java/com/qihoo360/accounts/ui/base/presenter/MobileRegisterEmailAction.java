/*
 * Presenter action that moves the register flow to the email registration page, reusing the
 * presenter's current arguments Bundle.
 */
package com.qihoo360.accounts.ui.base.presenter;

class MobileRegisterEmailAction implements PresenterAction {

    final MobileRegisterPresenter presenter;

    MobileRegisterEmailAction(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        this.presenter.navigate("qihoo_account_email_register", this.presenter.arguments);
    }
}
