/*
 * An action that calls the SMS phone login presenter's retry when run, holding only that
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsPhoneRetryAction implements PresenterAction {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneRetryAction(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.retry();
    }
}
