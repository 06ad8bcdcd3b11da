package com.qihoo360.accounts.ui.base.presenter;

/**
 * Skip on the phone completion page: signs in with the third-party data only.
 */
class SecondaryClickListener implements PresenterAction {
    final CompleteUserInfoPhonePresenter presenter;

    SecondaryClickListener(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.submitOAuthLogin("1");
    }
}
