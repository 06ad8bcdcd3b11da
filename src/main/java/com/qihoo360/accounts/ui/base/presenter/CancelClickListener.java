package com.qihoo360.accounts.ui.base.presenter;

/**
 * Cancel on the bind page leaves it like back.
 */
class CancelClickListener implements PresenterAction {
    final BindMobilePresenter presenter;

    CancelClickListener(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.onBack();
    }
}
