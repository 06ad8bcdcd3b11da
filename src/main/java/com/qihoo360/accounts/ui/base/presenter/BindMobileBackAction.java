/*
 * Presenter action that forwards execution to the bind mobile presenter's onBack method.
 */
package com.qihoo360.accounts.ui.base.presenter;

class BindMobileBackAction implements PresenterAction {
    final BindMobilePresenter presenter;
    
    BindMobileBackAction(BindMobilePresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.onBack();
    }
}
