/*
 * Loads the countries and requests the country list once the message queue goes idle. Returning
 * false removes the handler after that single run.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.MessageQueue;

class CountryListIdleHandler implements MessageQueue.IdleHandler {

    CountryListIdleHandler(CountrySelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean queueIdle() {
        presenter.loadCountries();
        presenter.requestCountryList();
        return false;
    }

    private final CountrySelectPresenter presenter;
}
