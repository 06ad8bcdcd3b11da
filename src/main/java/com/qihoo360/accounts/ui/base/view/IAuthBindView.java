package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that binds a third-party account to the signed-in 360 account (AuthBindPresenter).
 */
public interface IAuthBindView {
    /** Shows which platform's account is bound. */
    void showPlatform(String platform);

    /** The action runs when the user confirms the bind. */
    void setBindAction(PresenterAction action);
}
