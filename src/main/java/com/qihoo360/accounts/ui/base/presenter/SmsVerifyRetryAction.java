/*
 * Presenter action that retries by asking the SMS verify presenter to send the SMS code.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsVerifyRetryAction implements PresenterAction {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyRetryAction(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.sendSmsCode();
    }
}
