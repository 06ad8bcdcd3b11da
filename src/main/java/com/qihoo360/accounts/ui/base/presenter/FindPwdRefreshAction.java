/*
 * Runs the presenter's openResetWebview each time execute is called, holding only the presenter
 * reference.
 */
package com.qihoo360.accounts.ui.base.presenter;

class FindPwdRefreshAction implements PresenterAction {

    FindPwdRefreshAction(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.openResetWebview();
    }

    private final FindPwdPresenter presenter;
}
