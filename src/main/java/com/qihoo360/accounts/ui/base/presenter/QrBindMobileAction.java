/*
 * Starts mobile binding for the current account with request code 11, which
 * QrCodeLoginPresenter.handleActivityResult matches as its bind code.
 */
package com.qihoo360.accounts.ui.base.presenter;

class QrBindMobileAction implements PresenterAction {
    final QrCodeLoginPresenter presenter;

    QrBindMobileAction(QrCodeLoginPresenter qrCodeLoginPresenter) {
        this.presenter = qrCodeLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.view.startBindMobile(this.presenter.account, this.presenter.bindMobileCallback, 11);
    }
}
