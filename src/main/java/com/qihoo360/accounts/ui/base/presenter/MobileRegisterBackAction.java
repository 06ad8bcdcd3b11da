/*
 * Presenter action that calls sendRegisterSms on MobileRegisterPresenter when executed. It holds
 * no state of its own.
 */
package com.qihoo360.accounts.ui.base.presenter;

class MobileRegisterBackAction implements PresenterAction {

    final MobileRegisterPresenter presenter;

    MobileRegisterBackAction(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        this.presenter.sendRegisterSms();
    }
}
