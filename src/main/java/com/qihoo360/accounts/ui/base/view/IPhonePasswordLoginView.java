package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The phone + password sign-in page (PhonePasswordLoginPresenter): the account is the dialing
 * code and the number.
 */
public interface IPhonePasswordLoginView extends PasswordLoginView {
    void setCountry(String countryCode, String countryName);

    void setSelectCountryAction(PresenterAction action);
}
