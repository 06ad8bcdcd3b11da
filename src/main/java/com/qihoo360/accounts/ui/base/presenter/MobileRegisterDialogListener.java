/*
 * Handles the buttons of the registration error dialog. Cancel and close just dismiss the given
 * dialog. OK closes the presenter's errorDialog and switches to the SMS phone login view, passing
 * the entered mobile and country through the presenter's arguments. Any other button id does
 * nothing.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;

class MobileRegisterDialogListener implements DialogManager.OnClickListener {

    final MobileRegisterPresenter presenter;

    MobileRegisterDialogListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(Dialog dialog, int buttonId) {
        if (buttonId != R.id.qihoo_accounts_dialog_cancel && buttonId != R.id.qihoo_accounts_dialog_close) {
            if (buttonId == R.id.qihoo_accounts_dialog_ok) {
                DialogUtils.closeDialog(this.presenter.activity, this.presenter.errorDialog);
                // When no country was picked, the default from CountryUtils is stored on the
                // presenter before the login args are built, so the choice persists there.
                if (this.presenter.selectedCountry == null) {
                    this.presenter.selectedCountry = CountryUtils.getDefaultCountry(this.presenter.activity);
                }
                Bundle bundle = SmsPhoneLoginPresenter.createLoginArgs(this.presenter.view.getMobile(), this.presenter.selectedCountry);
                // putAll merges the login args into the shared arguments Bundle, overwriting any
                // keys that already exist.
                this.presenter.arguments.putAll(bundle);
                this.presenter.navigate("qihoo_account_sms_phone_login_view", this.presenter.arguments, true);
            }
        } else {
            dialog.dismiss();
        }
    }
}
