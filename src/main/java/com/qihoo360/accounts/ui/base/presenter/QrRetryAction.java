/*
 * Opens the login screen with the presenter's listener and request code 10. handleActivityResult
 * turns its OK result into a new account and a fresh confirm.
 */
package com.qihoo360.accounts.ui.base.presenter;

class QrRetryAction implements PresenterAction {
    final QrCodeLoginPresenter presenter;

    QrRetryAction(QrCodeLoginPresenter qrCodeLoginPresenter) {
        this.presenter = qrCodeLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.view.startLogin(this.presenter.listener, 10);
    }
}
