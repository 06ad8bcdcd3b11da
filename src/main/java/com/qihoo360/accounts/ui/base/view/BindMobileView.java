package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The bind-mobile page that BindMobilePresenter drives.
 */
public interface BindMobileView {
    String getCountryCode();

    String getMobile();

    String getSmsCode();

    /** Fills a code read from the SMS inbox. */
    void setSmsCode(String smsCode);

    String getCaptcha();

    boolean isCaptchaShown();

    void setMobile(String mobile);

    void setCountry(String countryCode, String countryName);

    void setSupportOversea(boolean supportOversea);

    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);

    /** The SMS code was sent: the send button counts down. */
    void onCountdownStarted();

    void setBackAction(PresenterAction action);

    void setCancelAction(PresenterAction action);

    void setDeleteAction(PresenterAction action);
}
