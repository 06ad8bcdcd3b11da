/*
 * Same flow as the login-email action, but for the security email, tagged "secEmail" with its own
 * tip text.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;

class SecWaysSecEmailAction implements PresenterAction {
    final SecWaysPresenter presenter;

    SecWaysSecEmailAction(SecWaysPresenter secWaysPresenter) {
        this.presenter = secWaysPresenter;
    }

    @Override
    public void execute() {
        Bundle buildArguments = VerifySecWayEmailPresenter.buildArgs(this.presenter.accountInfo.mSecEmail, "secEmail", ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_tips_verify_sec_email));
        // Keys written here remain in the shared arguments bundle after navigation and replace any
        // same keys set earlier.
        this.presenter.arguments.putAll(buildArguments);
        this.presenter.navigate("qihoo_account_verify_sec_way_email", this.presenter.arguments);
    }
}
