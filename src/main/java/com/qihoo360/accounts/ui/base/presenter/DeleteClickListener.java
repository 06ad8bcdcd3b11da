package com.qihoo360.accounts.ui.base.presenter;

/**
 * Clears the typed mobile number of the bind page.
 */
class DeleteClickListener implements PresenterAction {
    final BindMobilePresenter presenter;

    DeleteClickListener(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        if (presenter.view != null) {
            presenter.view.setMobile("");
        }
    }
}
