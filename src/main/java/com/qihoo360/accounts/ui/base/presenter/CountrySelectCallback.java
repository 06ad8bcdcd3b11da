/*
 * Forwards each country picked in CountrySelectView, unchanged, to the presenter's selectCountry,
 * so the presenter alone decides what a selection does.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.view.CountrySelectView;

class CountrySelectCallback implements CountrySelectView.OnCountrySelectedListener {

    CountrySelectCallback(CountrySelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCountrySelected(Country country) {
        presenter.selectCountry(country);
    }

    private final CountrySelectPresenter presenter;
}
