/*
 * Ends the QR login activity with RESULT_CODE_SKIP (3). The presenter uses it as failAction for
 * the invalid-code and error dialogs.
 */
package com.qihoo360.accounts.ui.base.presenter;

class QrCancelAction implements PresenterAction {
    final QrCodeLoginPresenter presenter;

    QrCancelAction(QrCodeLoginPresenter qrCodeLoginPresenter) {
        this.presenter = qrCodeLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.activity.setResult(QrCodeLoginPresenter.RESULT_CODE_SKIP);
        this.presenter.activity.finish();
    }
}
