/*
 * Presenter action that calls submitRegister on MobileRegisterPresenter when executed, with no
 * state besides the presenter.
 */
package com.qihoo360.accounts.ui.base.presenter;

class MobileRegisterRefreshAction implements PresenterAction
{

    final MobileRegisterPresenter presenter;

    MobileRegisterRefreshAction(MobileRegisterPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void execute()
    {
        presenter.submitRegister();
    }
}
