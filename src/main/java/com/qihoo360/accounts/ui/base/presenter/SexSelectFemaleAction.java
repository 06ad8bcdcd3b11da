/*
 * Calls the presenter's selectSex with the value "1" each time execute runs; the male action
 * passes "0".
 */
package com.qihoo360.accounts.ui.base.presenter;

class SexSelectFemaleAction implements PresenterAction {

    SexSelectFemaleAction(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.selectSex("1");
    }

    private final CompleteUserInfoPresenter presenter;
}
