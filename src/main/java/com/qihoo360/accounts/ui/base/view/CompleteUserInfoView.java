package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that completes a third-party sign-in with phone, SMS code and password (CompleteUserInfoPresenter).
 */
public interface CompleteUserInfoView {
    String getCountryCode();

    String getPhoneNumber();

    String getSmsCode();

    String getCaptcha();

    String getPassword();

    boolean isCaptchaShown();

    /** The SMS code was sent: the send button counts down. */
    void onSmsCodeSent();

    void setCountry(String countryCode, String countryName);

    void setSupportOversea(boolean supportOversea);

    void setSkipVisibility(int visibility);

    void showPasswordView(boolean show);

    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);

    /** The action runs when the voice-code choice is picked; null removes it. */
    void setAudioCallbacks(PresenterAction action);

    void setCaptchaInputListener(PresenterAction action);

    void setPhoneInputListener(PresenterAction action);

    void setSendClickListener(PresenterAction action);

    void setSubmitClickListener(PresenterAction action);
}
