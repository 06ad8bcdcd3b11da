/*
 * Presenter action that retries by asking the password login presenter to fetch a new captcha.
 */
package com.qihoo360.accounts.ui.base.presenter;

class BasePasswordLoginRetryAction implements PresenterAction {
    final BasePasswordLoginPresenter presenter;
    
    BasePasswordLoginRetryAction(BasePasswordLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.fetchCaptcha();
    }
}
