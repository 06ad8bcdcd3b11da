/*
 * Runs the presenter's submitRegistration each time execute is called; it holds only the presenter
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class EmailRegisterBackAction implements PresenterAction {

    EmailRegisterBackAction(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.submitRegistration();
    }

    private final EmailRegisterPresenter presenter;
}
