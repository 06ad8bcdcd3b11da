/*
 * Handles the choice made in a two-item bind dialog for AuthBindPresenter, using the bind details
 * captured when the listener was built.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.utils.DialogItemClickListener;

class AuthBindDialogListener2 implements DialogItemClickListener {

    AuthBindDialogListener2(AuthBindPresenter presenter, String userName, String key, String bindAccessToken,
                            String mobile) {
        this.presenter = presenter;
        this.userName = userName;
        this.key = key;
        this.bindAccessToken = bindAccessToken;
        this.mobile = mobile;
    }

    @Override
    public void onItemClick(Dialog dialog, int witch) {
        // Item 0 closes the dialog and calls requestBind with the stored user name, key and token.
        // Any other index passes the stored mobile to onMobileSelected, then closes the dialog and
        // calls hideLoading.
        if (witch == 0) {
            dialog.dismiss();
            presenter.requestBind(userName, key, bindAccessToken);
        } else {
            presenter.onMobileSelected(mobile);
            dialog.dismiss();
            presenter.hideLoading();
        }
    }

    private final AuthBindPresenter presenter;
    private final String userName;
    private final String key;
    private final String bindAccessToken;
    private final String mobile;
}
