package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The "activate your email" page after an email sign-up (RegisterEmailActivePresenter).
 */
public interface IRegisterEmailActiveView {
    void setEmail(String email);

    /** Offers to send the activation mail again. */
    void showRetry();

    void setRetryAction(PresenterAction action);

    /** The action runs when the user has activated the account and signs in. */
    void setLoginAction(PresenterAction action);
}
