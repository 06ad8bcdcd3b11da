/*
 * Runs the presenter's submitCaptcha each time execute is called, keeping no state beyond the
 * presenter reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class CompleteUserInfoSkipAction implements PresenterAction {

    CompleteUserInfoSkipAction(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.submitCaptcha();
    }

    private final CompleteUserInfoPresenter presenter;
}
