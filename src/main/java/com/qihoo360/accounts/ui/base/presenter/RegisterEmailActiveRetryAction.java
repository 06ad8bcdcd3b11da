/*
 * An action that delegates straight to the email-activation presenter's retry, so a view button
 * can trigger it through PresenterAction.
 */
package com.qihoo360.accounts.ui.base.presenter;

class RegisterEmailActiveRetryAction implements PresenterAction {
    final RegisterEmailActivePresenter presenter;

    RegisterEmailActiveRetryAction(RegisterEmailActivePresenter registerEmailActivePresenter) {
        this.presenter = registerEmailActivePresenter;
    }

    @Override
    public void execute() {
        this.presenter.retry();
    }
}
