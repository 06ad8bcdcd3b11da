/*
 * Runs the presenter's checkAccountExist each time execute is called, keeping no state beyond the
 * presenter reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class CompleteUserInfoNextAction implements PresenterAction {

    CompleteUserInfoNextAction(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.checkAccountExist();
    }

    private final CompleteUserInfoPresenter presenter;
}
