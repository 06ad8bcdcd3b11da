package com.qihoo360.accounts.ui.base.presenter;

/**
 * Next on the phone completion page: checks the typed phone number.
 */
class DisplayDimens implements PresenterAction {
    final CompleteUserInfoPhonePresenter presenter;

    DisplayDimens(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.checkPhoneExists();
    }
}
