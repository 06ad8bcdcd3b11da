package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that asks a third-party sign-in for a phone number (CompleteUserInfoPhonePresenter).
 */
public interface CompleteUserInfoPhoneView {
    String getPhoneNumber();

    String getCaptcha();

    void setCountry(String countryCode, String countryName);

    void setSupportOversea(boolean supportOversea);

    void setSkipVisibility(int visibility);

    void setCountryClickListener(PresenterAction action);

    void setNextClickListener(PresenterAction action);

    void setSkipClickListener(PresenterAction action);
}
