/*
 * Handles taps on a three-item dialog list. Item 0 opens the SMS phone login view and item 1 the
 * find-password view, both with the presenter's arguments. Item 2 only dismisses.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.utils.DialogItemClickListener;

class BasePasswordLoginFindPwdCallback implements DialogItemClickListener {
    final BasePasswordLoginPresenter presenter;
    
    BasePasswordLoginFindPwdCallback(BasePasswordLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onItemClick(Dialog dlg, int which) {
        // Navigation runs before dismissal, and any index outside 0 to 2 does nothing and leaves
        // the dialog open.
        switch (which) {
            case 0:
                presenter.navigate("qihoo_account_sms_phone_login_view", presenter.arguments);
                dlg.dismiss();
                break;
            case 1:
                presenter.navigate("qihoo_account_find_pwd", presenter.arguments);
                dlg.dismiss();
                break;
            case 2:
                dlg.dismiss();
                break;
        }
    }
}
