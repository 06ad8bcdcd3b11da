package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that lists an account's ways to prove itself (SecWaysPresenter): verify by login email
 * or by security email.
 */
public interface ISecWaysView {
    /** Shows the login-email way when the account has one. */
    void setLoginEmail(String email, PresenterAction action);

    /** Shows the security-email way when the account has one. */
    void setSecEmail(String email, PresenterAction action);
}
