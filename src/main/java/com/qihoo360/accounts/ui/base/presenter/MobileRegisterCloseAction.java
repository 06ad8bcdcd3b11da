/*
 * Presenter action that requests a new captcha through fetchCaptcha, the same call
 * MobileRegisterSmsCallback makes on failures.
 */
package com.qihoo360.accounts.ui.base.presenter;

class MobileRegisterCloseAction implements PresenterAction
{

    final MobileRegisterPresenter presenter;

    MobileRegisterCloseAction(MobileRegisterPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void execute()
    {
        presenter.fetchCaptcha();
    }
}
