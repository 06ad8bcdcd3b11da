package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;

/**
 * Dialog click handler that always closes the dialog and opens email activation unless cancel or
 * close was pressed.
 */
class BasePasswordLoginCaptchaCallback implements DialogManager.OnClickListener {
    final BasePasswordLoginApiCallback owner;
    
    BasePasswordLoginCaptchaCallback(BasePasswordLoginApiCallback p) {
        owner = p;
    }
    
    @Override
    public void onClick(Dialog dialog, int id) {
        DialogUtils.closeDialog(owner.presenter.activity, owner.presenter.dialog);
        if (id != R.id.qihoo_accounts_dialog_cancel && id != R.id.qihoo_accounts_dialog_close) {
            owner.presenter.activateEmail();
        }
    }
}
