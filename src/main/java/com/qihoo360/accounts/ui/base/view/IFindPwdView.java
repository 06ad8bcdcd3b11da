package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The find-password page (FindPwdPresenter): phone, captcha, SMS code and the new password.
 */
public interface IFindPwdView {
    String getCountryCode();

    String getPhoneNumber();

    String getCaptcha();

    String getSmsCode();

    String getPassword();

    boolean isCaptchaVisible();

    void setCountry(String countryCode, String countryName);

    void setSupportOversea(boolean supportOversea);

    void setSmsCode(String smsCode);

    void showText(CharSequence text);

    void startSmsCountdown();

    void showCaptcha(Bitmap captcha, View.OnClickListener refreshListener);

    void setOnCaptchaClickListener(View.OnClickListener listener);

    void setOnNextClickListener(View.OnClickListener listener);

    void setOnSubmitClickListener(View.OnClickListener listener);

    void setOnWebFindPwdClickListener(View.OnClickListener listener);
}
