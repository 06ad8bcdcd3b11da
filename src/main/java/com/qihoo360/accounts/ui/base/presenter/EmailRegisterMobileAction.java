/*
 * Opens the "qihoo_account_mobile_register" view each time execute runs, passing the presenter's
 * current bundle as its data.
 */
package com.qihoo360.accounts.ui.base.presenter;

class EmailRegisterMobileAction implements PresenterAction {

    EmailRegisterMobileAction(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.navigate("qihoo_account_mobile_register", presenter.bundle);
    }

    private final EmailRegisterPresenter presenter;
}
