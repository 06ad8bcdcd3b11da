package com.qihoo360.accounts.ui.base.presenter;

/**
 * Country click of the phone completion page: opens the country list (result under request 17).
 */
class JsonParser implements PresenterAction {
    final CompleteUserInfoPhonePresenter presenter;

    JsonParser(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.navigate("qihoo_account_select_country", null, 17);
    }
}
