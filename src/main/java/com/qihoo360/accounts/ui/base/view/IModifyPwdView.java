package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The modify-password page (ModifyPwdPresenter).
 */
public interface IModifyPwdView {
    String getCaptchaText();

    String getSmsCode();

    String getPassword();

    boolean isCaptchaShown();

    void resetCaptcha();

    void fillSmsCode(String code);

    void setPhoneNumber(String phoneNumber);

    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);

    void setBackAction(PresenterAction action);

    void setPopAction(PresenterAction action);

    void setRefreshAction(PresenterAction action);

    void setOnTitleBarBackClickListener(View.OnClickListener listener);
}
