package com.qihoo360.accounts.ui.base.presenter;

/**
 * Submit on the completion page: signs in with the phone, SMS code and password.
 */
class SubmitClickListener implements PresenterAction {
    final CompleteUserInfoPresenter presenter;

    SubmitClickListener(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.submitOAuthLogin("0");
    }
}
