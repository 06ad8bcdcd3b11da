/*
 * Shows the text returned by TextLoader on the presenter's view, skipping it if the view has
 * already been cleared to null.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.TextLoader;

class FindPwdTextListener implements TextLoader.Callback {

    FindPwdTextListener(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String text) {
        if (presenter.view != null) {
            presenter.view.showText(text);
        }
    }

    private final FindPwdPresenter presenter;
}
