/*
 * Presenter action that sends the password login presenter back through its onBack method.
 */
package com.qihoo360.accounts.ui.base.presenter;

class BasePasswordLoginBackAction implements PresenterAction {
    final BasePasswordLoginPresenter presenter;
    
    BasePasswordLoginBackAction(BasePasswordLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.onBack();
    }
}
