/*
 * Runs the presenter's verifyAccount each time execute is called, holding only the presenter
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class FindPwdBackAction implements PresenterAction {

    FindPwdBackAction(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.verifyAccount();
    }

    private final FindPwdPresenter presenter;
}
