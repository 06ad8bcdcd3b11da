/*
 * Opens the country-selection page from the SMS phone login screen with no arguments and request
 * code 17, the same as the phone-password action.
 */
package com.qihoo360.accounts.ui.base.presenter;

class SmsPhoneSelectCountryAction2 implements PresenterAction {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneSelectCountryAction2(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.navigate("qihoo_account_select_country", null, 17);
    }
}
