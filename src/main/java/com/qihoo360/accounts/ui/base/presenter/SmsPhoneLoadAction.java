/*
 * An action that calls the SMS phone login presenter's loadCaptcha when run.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsPhoneLoadAction implements PresenterAction {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneLoadAction(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.loadCaptcha();
    }
}
