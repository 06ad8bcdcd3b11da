package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that checks a code sent to the account's security email (VerifySecWayEmailPresenter).
 */
public interface IVerifySecWayEmailView {
    String getEmailCode();

    void setEmail(String email);

    void setTopTips(CharSequence tips);

    void onEmailSent();

    void setBackAction(PresenterAction action);

    void setRetryAction(PresenterAction action);
}
