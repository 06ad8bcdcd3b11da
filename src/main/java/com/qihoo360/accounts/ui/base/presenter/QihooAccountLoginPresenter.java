package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.view.PasswordLoginView;

/**
 * Account (user name / email) + password sign-in; opened with an account and password filled in
 * after an email sign-up.
 */
public class QihooAccountLoginPresenter extends BasePasswordLoginPresenter<PasswordLoginView> {
    static final String KEY_ACCOUNT = "qihoo_account_login_account";
    static final String KEY_PASSWORD = "qihoo_account_login_password";

    Bundle arguments;

    public static Bundle buildLoginArgs(String account, String password) {
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT, account);
        args.putString(KEY_PASSWORD, password);
        return args;
    }

    @Override
    public void readArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
    }

    @Override
    public void registerCallbacks() {
        String account = arguments.getString(KEY_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            view.setAccount(account);
            view.setPassword(arguments.getString(KEY_PASSWORD, ""));
        }
        view.setLoginAction(new PasswordLoginAction(this));
    }
}
