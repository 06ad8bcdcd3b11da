/*
 * Connects a bind-choice dialog to AuthBindPresenter. Choice 0 dismisses the dialog and calls
 * bindAccount with the presenter's platform, accessToken and openId plus first and second. Any
 * other choice shows third as a toast and closes the view.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.utils.OnChoiceListener;

class AuthBindDialogListener implements OnChoiceListener {

    final AuthBindPresenter presenter;
    final String first;
    final String second;
    final String third;

    AuthBindDialogListener(AuthBindPresenter presenter, String first, String second, String third) {
        this.presenter = presenter;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onChoice(Dialog dialog, int checkedId) {
        // Only id 0 binds. Every other id, negative or positive, takes the toast-and-finish
        // branch.
        if (checkedId == 0) {
            dialog.dismiss();
            this.presenter.bindAccount(this.presenter.platform, this.presenter.accessToken, this.presenter.openId, this.first, this.second);
        } else {
            this.presenter.showToast(this.third);
            dialog.dismiss();
            this.presenter.finishView();
        }
    }
}
