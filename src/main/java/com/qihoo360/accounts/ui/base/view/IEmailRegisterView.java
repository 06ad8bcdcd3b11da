package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The email sign-up page (EmailRegisterPresenter).
 */
public interface IEmailRegisterView {
    String getEmail();

    String getPassword();

    String getCaptcha();

    boolean isProtocolChecked();

    /** Colour of the highlighted part of the page's messages. */
    int getHighlightColor();

    void setOnCaptchaClickListener(View.OnClickListener listener);

    void setOnRegisterClickListener(View.OnClickListener listener);

    void showCaptcha(Bitmap captcha, View.OnClickListener refreshListener);
}
