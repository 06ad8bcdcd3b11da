package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.model.Country;

import java.util.List;

/**
 * The country list page (CountrySelectPresenter): an index of group names and the rows.
 */
public interface CountrySelectView {
    interface OnCountrySelectedListener {
        void onCountrySelected(Country country);
    }

    void setIndexList(List<String> names);

    void setCountryList(List<Country> countries);

    void setOnCountrySelectListener(OnCountrySelectedListener listener);

    void refreshIndex();

    void refreshCountries();
}
