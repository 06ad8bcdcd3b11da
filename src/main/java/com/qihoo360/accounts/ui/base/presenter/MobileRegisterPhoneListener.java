package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.CountryCodeWatcher;

/**
 * Passes the detected country code to the view, and does nothing while there is none.
 */
class MobileRegisterPhoneListener implements CountryCodeWatcher.Callback {

    final MobileRegisterPresenter presenter;

    MobileRegisterPhoneListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCountryCode(String countryCode) {
        if (this.presenter.view != null) {
            this.presenter.view.setCountryCode(countryCode);
        }
    }
}
