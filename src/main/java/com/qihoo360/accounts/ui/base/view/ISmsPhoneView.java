package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The SMS sign-in page's first step (SmsPhonePresenter): the phone number and its country; the
 * code is typed on the next page.
 */
public interface ISmsPhoneView {
    String getCountryCode();

    String getPhoneNumber();

    void setCountry(String countryCode, String countryName);

    void setBackAction(PresenterAction action);

    void setSelectCountryAction(PresenterAction action);

    /** The action runs when the user asks for the SMS code. */
    void setSendAction(PresenterAction action);
}
