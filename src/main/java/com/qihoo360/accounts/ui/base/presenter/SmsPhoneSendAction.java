package com.qihoo360.accounts.ui.base.presenter;

/**
 * Send action of the SMS sign-in page: checks the number and sends the code.
 */
class SmsPhoneSendAction implements PresenterAction {
    final SmsPhonePresenter presenter;

    SmsPhoneSendAction(SmsPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.sendSmsCode();
    }
}
