package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.CountryCodeWatcher;

/**
 * Passes the detected country code to loadingDialog, and does nothing while it is null.
 */
class MobileRegisterPhoneListener implements CountryCodeWatcher.Callback {

    final MobileRegisterPresenter presenter;

    MobileRegisterPhoneListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCountryCode(String countryCode) {
        if (this.presenter.loadingDialog != null) {
            this.presenter.loadingDialog.setCountryCode(countryCode);
        }
    }
}
