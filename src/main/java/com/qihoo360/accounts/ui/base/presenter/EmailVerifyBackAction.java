/*
 * Presenter action whose execution asks the email verification presenter to run checkSecWay.
 */
package com.qihoo360.accounts.ui.base.presenter;

class EmailVerifyBackAction implements PresenterAction {
    final VerifySecWayEmailPresenter presenter;
    
    EmailVerifyBackAction(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public void execute() {
        presenter.checkSecWay();
    }
}
