/*
 * Presenter action whose result depends on fromTag. When the page came from SmsPhonePresenter it
 * verifies the SMS code; otherwise it calls accessSmsStatus with "0".
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsVerifyBackAction implements PresenterAction {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyBackAction(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        //return last page
        if (SmsPhonePresenter.class.getSimpleName().equals(presenter.fromTag)) {
            presenter.verifySmsCode();
        } else {
            presenter.accessSmsStatus("0");
        }
    }
}
