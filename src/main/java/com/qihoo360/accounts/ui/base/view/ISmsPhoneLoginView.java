package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The one-page SMS sign-in (SmsPhoneLoginPresenter): phone, image captcha when the server wants
 * one, SMS code.
 */
public interface ISmsPhoneLoginView {
    String getCountryCode();

    String getPhoneNumber();

    String getCaptcha();

    String getSmsCode();

    boolean isCaptchaShown();

    void setCountry(String countryCode, String countryName);

    void setPhoneNumber(String phone);

    /** Fills a code read from the SMS inbox. */
    void fillSmsCode(String code);

    /** Shows the image captcha; the action loads a new one. */
    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);

    /** The captcha is no longer needed (the code was sent). */
    void resetCaptcha();

    void setSelectCountryAction(PresenterAction action);

    /** The action runs when the user asks for the SMS code. */
    void setSendAction(PresenterAction action);

    /** The action runs when the user signs in with the typed code. */
    void setLoginAction(PresenterAction action);
}
