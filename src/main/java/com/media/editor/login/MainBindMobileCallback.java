package com.media.editor.login;

import android.app.Activity;

import com.qihoo360.accounts.ui.a_2;

/**
 * Result of the bind-mobile page: the bound number is kept and the bind reported.
 */
class MainBindMobileCallback implements a_2.BindMobileListener {

    @Override
    public void onBindSuccess(Activity activity, String mobile) {
        LoginManager2 manager = LoginManager2.getInstance();
        manager.saveMobile(mobile);
        manager.reportBindSuccess(activity);
    }

    @Override
    public void onBindError(int errno, String errmsg) {
        LoginManager2.getInstance().reportLoginFailure(errno);
    }
}
