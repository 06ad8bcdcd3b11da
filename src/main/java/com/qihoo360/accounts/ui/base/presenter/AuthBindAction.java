package com.qihoo360.accounts.ui.base.presenter;

/**
 * Bind action of the third-party bind page.
 */
class AuthBindAction implements PresenterAction {
    final AuthBindPresenter presenter;

    AuthBindAction(AuthBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.bindAccount(presenter.platform, presenter.accessToken, presenter.openId, null, null);
    }
}
