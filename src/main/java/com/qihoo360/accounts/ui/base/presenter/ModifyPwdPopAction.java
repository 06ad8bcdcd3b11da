/*
 * Holds the presenter so its submit step can be passed anywhere a PresenterAction is accepted.
 */
package com.qihoo360.accounts.ui.base.presenter;

/**
 * Runs submit.
 */
class ModifyPwdPopAction implements PresenterAction {

    final ModifyPwdPresenter presenter;

    ModifyPwdPopAction(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        this.presenter.submit();
    }
}
