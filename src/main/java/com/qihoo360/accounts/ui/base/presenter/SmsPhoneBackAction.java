/*
 * Presenter action that forwards execution to the SMS phone presenter's onBack method.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsPhoneBackAction implements PresenterAction {
    final SmsPhonePresenter presenter;
    
    SmsPhoneBackAction(SmsPhonePresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.onBack();
    }
}
