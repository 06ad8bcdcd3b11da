/*
 * Confirms the chosen mobile number on the multi-bind screen and returns it to the caller, but
 * only once the protocol box is checked.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class MultiBindConfirmAction implements PresenterAction {
    final MultiBindPresenter presenter;

    MultiBindConfirmAction(MultiBindPresenter multiBindPresenter) {
        this.presenter = multiBindPresenter;
    }

    @Override
    public void execute() {
        if (this.presenter.view.isProtocolChecked()) {
            Intent intent = new Intent();
            intent.putExtra("data", this.presenter.mobile);
            // -1 is Activity.RESULT_OK. The mobile travels under the "data" extra, and the return
            // skips the protocol toast.
            this.presenter.activity.exitWithResult(-1, intent);
            return;
        }
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_multi_bind_protocol_toast));
    }
}
