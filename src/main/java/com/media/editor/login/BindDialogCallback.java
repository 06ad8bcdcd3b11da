package com.media.editor.login;

import android.app.Activity;

/**
 * showBindDialog: once the user is logged in, the bind-mobile page opens for the account.
 */
class BindDialogCallback implements LoginTask.Callback {
    final LoginManager2 owner;
    final Activity activity;
    final LoginTask task;
    final String cacheT;

    BindDialogCallback(LoginManager2 owner, Activity activity, LoginTask task, String cacheT) {
        this.owner = owner;
        this.activity = activity;
        this.task = task;
        this.cacheT = cacheT;
    }

    @Override
    public void onResult(boolean loggedIn) {
        if (loggedIn) {
            owner.startBindMobile(activity, "", cacheT, "", "");
        }
    }
}
