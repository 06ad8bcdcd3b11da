package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The phone sign-up page (MobileRegisterPresenter).
 */
public interface IMobileRegisterView {
    String getCountryCode();

    String getMobile();

    String getSmsCode();

    String getCaptchaText();

    String getPassword();

    boolean isCaptchaShown();

    boolean isProtocolChecked();

    int getHighlightColor();

    void resetCaptcha();

    void setCountry(String countryCode, String countryName);

    void setCountryCode(String countryCode);

    void setSupportOversea(boolean supportOversea);

    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);

    void setBackAction(PresenterAction action);

    /** Shows the switch to email sign-up when enabled. */
    void setEmailAction(boolean enabled, PresenterAction action);

    void setRefreshAction(PresenterAction action);

    void setSelectCountryAction(PresenterAction action);
}
