/*
 * Opens the country-selection page from the phone-password login screen, passing no arguments and
 * request code 17 to the presenter's navigate.
 */
package com.qihoo360.accounts.ui.base.presenter;

class PhonePasswordSelectCountryAction implements PresenterAction {
    final PhonePasswordLoginPresenter presenter;

    PhonePasswordSelectCountryAction(PhonePasswordLoginPresenter phonePasswordLoginPresenter) {
        this.presenter = phonePasswordLoginPresenter;
    }

    @Override
    public void execute() {
        this.presenter.navigate("qihoo_account_select_country", null, 17);
    }
}
