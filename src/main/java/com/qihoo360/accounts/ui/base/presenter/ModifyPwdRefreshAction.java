/*
 * Presenter action that delegates to ModifyPwdPresenter's openChangePwdWeb each time it is
 * executed.
 */
package com.qihoo360.accounts.ui.base.presenter;

class ModifyPwdRefreshAction implements PresenterAction {

    final ModifyPwdPresenter presenter;

    ModifyPwdRefreshAction(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        this.presenter.openChangePwdWeb();
    }
}
