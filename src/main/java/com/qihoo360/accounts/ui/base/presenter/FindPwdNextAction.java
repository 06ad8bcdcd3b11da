/*
 * Runs the presenter's submitReset each time execute is called, holding only the presenter
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class FindPwdNextAction implements PresenterAction {

    FindPwdNextAction(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.submitReset();
    }

    private final FindPwdPresenter presenter;
}
