/*
 * Click handler for the dialog opened when a login result asks for an app download. It always
 * closes the presenter's stored dialog. For any button other than close or cancel, it starts a
 * download only if the app is not installed.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.utils.AppDownloadHelper;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;

import org.json.JSONObject;

class BasePasswordLoginMailCallback implements DialogManager.OnClickListener {
    final BasePasswordLoginApiCallback owner;
    final JSONObject json;
    
    BasePasswordLoginMailCallback(BasePasswordLoginApiCallback p, JSONObject j) {
        owner = p;
        json = j;
    }
    
    @Override
    public void onClick(Dialog dialog, int id) {
        DialogUtils.closeDialog(owner.presenter.activity, owner.presenter.dialog);
        if (id != R.id.qihoo_accounts_dialog_close && id != R.id.qihoo_accounts_dialog_cancel) {
            if (!AppDownloadHelper.isInstalled(owner.presenter.activity)) {
                // The download address is the downloadUrl field of the JSON delivered with the
                // login result.
                AppDownloadHelper.download(owner.presenter.activity, json.optString("downloadUrl"));
            }
        }
    }
}
