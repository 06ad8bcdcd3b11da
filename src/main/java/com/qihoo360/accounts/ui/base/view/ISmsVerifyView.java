package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The SMS-code check page (SmsVerifyPresenter).
 */
public interface ISmsVerifyView {
    String getSmsCode();

    void setSmsCode(CharSequence smsCode);

    void startCountDown();

    void setBackAction(PresenterAction action);

    void setRetryAction(PresenterAction action);
}
