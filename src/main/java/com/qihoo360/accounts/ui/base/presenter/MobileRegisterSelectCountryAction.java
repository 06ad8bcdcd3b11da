/*
 * Presenter action that opens the country selection page with no arguments and request code 17.
 */
package com.qihoo360.accounts.ui.base.presenter;

class MobileRegisterSelectCountryAction implements PresenterAction {

    final MobileRegisterPresenter presenter;

    MobileRegisterSelectCountryAction(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        this.presenter.navigate("qihoo_account_select_country", null, 17);
    }
}
