/*
 * Runs the presenter's requestCaptcha each time execute is called, holding only the presenter
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class FindPwdRetryAction implements PresenterAction {

    FindPwdRetryAction(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.requestCaptcha();
    }

    private final FindPwdPresenter presenter;
}
