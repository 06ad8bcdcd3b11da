/*
 * An action that asks the SMS phone login presenter to fetch a new captcha when run, and nothing
 * more.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsPhoneBackAction2 implements PresenterAction {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneBackAction2(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.fetchCaptcha();
    }
}
