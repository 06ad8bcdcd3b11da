package com.media.editor.login;

import com.media.editor.MediaApplication;
import com.solradex.wukongtv.account.AccountManager;

/**
 * fetchUserInfo (off the main thread): reads the signed-in account's profile again.
 */
class UserInfoFetchCallback implements Runnable {
    final LoginManager2 owner;

    UserInfoFetchCallback(LoginManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
            return;
        }
        owner.fetchProfile(MediaApplication.getAppContext(),
                AccountManager.getInstance(MediaApplication.getAppContext()).getAccountName(), null);
    }
}
