/*
 * Presenter action that runs verifyCaptcha on ModifyPwdPresenter. It keeps no state besides the
 * presenter.
 */
package com.qihoo360.accounts.ui.base.presenter;

class ModifyPwdBackAction implements PresenterAction
{

    final ModifyPwdPresenter presenter;

    ModifyPwdBackAction(ModifyPwdPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void execute()
    {
        presenter.verifyCaptcha();
    }
}
