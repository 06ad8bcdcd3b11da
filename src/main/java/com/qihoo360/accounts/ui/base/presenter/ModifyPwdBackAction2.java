/*
 * An action that asks the password-change presenter to fetch a fresh captcha when run, touching no
 * other state.
 */
package com.qihoo360.accounts.ui.base.presenter;

class ModifyPwdBackAction2 implements PresenterAction {
    final ModifyPwdPresenter presenter;

    ModifyPwdBackAction2(ModifyPwdPresenter modifyPwdPresenter) {
        this.presenter = modifyPwdPresenter;
    }

    @Override
    public void execute() {
        this.presenter.fetchCaptcha();
    }
}
