/*
 * Calls the presenter's selectSex with the value "0" each time execute runs; the female action
 * passes "1".
 */
package com.qihoo360.accounts.ui.base.presenter;

class SexSelectMaleAction implements PresenterAction {

    SexSelectMaleAction(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.selectSex("0");
    }

    private final CompleteUserInfoPresenter presenter;
}
