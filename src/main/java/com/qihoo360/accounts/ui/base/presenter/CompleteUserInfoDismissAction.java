/*
 * Runs the presenter's requestCaptchaImage each time execute is called, keeping no state beyond
 * the presenter reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class CompleteUserInfoDismissAction implements PresenterAction {

    CompleteUserInfoDismissAction(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.requestCaptchaImage();
    }

    private final CompleteUserInfoPresenter presenter;
}
