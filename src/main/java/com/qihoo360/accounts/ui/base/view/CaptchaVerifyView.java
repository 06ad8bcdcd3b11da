package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The image-captcha page shown before an SMS code is sent (CaptchaVerifyPresenter).
 */
public interface CaptchaVerifyView {
    String getCaptcha();

    /** The action runs when the user confirms the typed captcha. */
    void setAction(PresenterAction action);

    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);
}
