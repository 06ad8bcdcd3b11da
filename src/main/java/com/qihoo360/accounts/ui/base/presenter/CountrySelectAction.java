package com.qihoo360.accounts.ui.base.presenter;

/**
 * Opens the country picker as a for-result navigation with no arguments.
 */
class CountrySelectAction implements PresenterAction {

    CountrySelectAction(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // 17 is the request code for the country selection result
        presenter.navigate("qihoo_account_select_country", null,
                17);
    }

    private final CompleteUserInfoPresenter presenter;
}
