/*
 * Runs the presenter's sendCaptchaRequest each time execute is called; it holds only the presenter
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class EmailRegisterRetryAction implements PresenterAction {

    EmailRegisterRetryAction(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.sendCaptchaRequest();
    }

    private final EmailRegisterPresenter presenter;
}
