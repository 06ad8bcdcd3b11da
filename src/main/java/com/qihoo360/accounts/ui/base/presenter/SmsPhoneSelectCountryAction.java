/*
 * Presenter action that navigates the SMS phone presenter to qihoo_account_select_country with
 * null arguments and the number 17.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsPhoneSelectCountryAction implements PresenterAction {
    final SmsPhonePresenter presenter;
    
    SmsPhoneSelectCountryAction(SmsPhonePresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.navigate("qihoo_account_select_country", null, 17);
    }
}
