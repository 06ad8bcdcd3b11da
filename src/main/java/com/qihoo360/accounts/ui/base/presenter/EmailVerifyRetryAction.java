/*
 * Presenter action that retries by asking the email verification presenter to send the email code
 * again.
 */
package com.qihoo360.accounts.ui.base.presenter;

class EmailVerifyRetryAction implements PresenterAction {
    final VerifySecWayEmailPresenter presenter;
    
    EmailVerifyRetryAction(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.sendEmailCode();
    }
}
