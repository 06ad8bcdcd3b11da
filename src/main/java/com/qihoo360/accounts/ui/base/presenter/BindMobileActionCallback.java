package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import java.io.Serializable;

/**
 * The app's hook into the bind-mobile pages (passed in their arguments as
 * "qihoo_account_bind_mobile_callback"): told when the account has a phone bound.
 */
public interface BindMobileActionCallback extends Serializable {
    void bindMobileSuccess(Activity activity, UserTokenInfo info);
}
