package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.model.SecWaysModel;
import com.qihoo360.accounts.ui.base.view.ISecWaysView;

/**
 * The "prove it is you" page of the bind-mobile flow: offers the account's login email and
 * security email; each opens the email verify page ("qihoo_account_verify_sec_way_email").
 */
public class SecWaysPresenter extends BasePresenter<ISecWaysView> {
    static final String KEY_SEC_WAYS = "qihoo_account_sec_ways";
    static final String KEY_VT = "qihoo_account_sec_ways_vt";

    Bundle arguments;
    SecWaysModel accountInfo;
    String verifyType;

    public static Bundle createSecWaysArgs(SecWaysModel model, String verifyType) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_SEC_WAYS, model);
        args.putString(KEY_VT, verifyType);
        return args;
    }

    @Override
    public void readArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
        accountInfo = this.arguments.getParcelable(KEY_SEC_WAYS);
        if (accountInfo == null) {
            accountInfo = new SecWaysModel();
        }
        verifyType = this.arguments.getString(KEY_VT);
    }

    @Override
    public void registerCallbacks() {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(accountInfo.mLoginEmail)) {
            view.setLoginEmail(accountInfo.mLoginEmail, new SecWaysEmailLoginAction(this));
        }
        if (!TextUtils.isEmpty(accountInfo.mSecEmail)) {
            view.setSecEmail(accountInfo.mSecEmail, new SecWaysSecEmailAction(this));
        }
    }
}
