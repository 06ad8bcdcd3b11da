/*
 * Opens the email verification page for the account's login email, tagged "loginEmail" with its
 * tip text.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;

class SecWaysEmailLoginAction implements PresenterAction {
    final SecWaysPresenter presenter;

    SecWaysEmailLoginAction(SecWaysPresenter secWaysPresenter) {
        this.presenter = secWaysPresenter;
    }

    @Override
    public void execute() {
        Bundle buildArguments = VerifySecWayEmailPresenter.buildArgs(this.presenter.accountInfo.mLoginEmail, "loginEmail", ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_tips_verify_login_email));
        // putAll merges into the presenter's shared arguments bundle, so keys from buildArgs
        // overwrite earlier ones and stay there for later navigation.
        this.presenter.arguments.putAll(buildArguments);
        this.presenter.navigate("qihoo_account_verify_sec_way_email", this.presenter.arguments);
    }
}
