/*
 * Handles the buttons of the email registration error dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;

class EmailRegisterDialogClickListener implements DialogManager.OnClickListener {

    EmailRegisterDialogClickListener(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(Dialog dialog, int id) {
        // Cancel and close only dismiss the dialog; any id other than these and ok is ignored.
        if (id == R.id.qihoo_accounts_dialog_cancel || id == R.id.qihoo_accounts_dialog_close) {
            dialog.dismiss();
        } else if (id == R.id.qihoo_accounts_dialog_ok) {
            // Ok closes the error dialog and builds login arguments from the email and password
            // held by the view. It merges them into the presenter's bundle and opens the login
            // view with finishAfterDelay set to true.
            DialogUtils.closeDialog(presenter.activity, presenter.errorDialog);
            Bundle data = QihooAccountLoginPresenter.buildLoginArgs(presenter.view.getEmail(),
                    presenter.view.getPassword());
            presenter.bundle.putAll(data);
            presenter.navigate("qihoo_account_login_view", data, true);
        }
    }

    private final EmailRegisterPresenter presenter;
}
