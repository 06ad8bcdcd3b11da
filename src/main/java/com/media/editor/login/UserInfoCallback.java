package com.media.editor.login;

import com.media.editor.MediaApplication;

/**
 * After a login (off the main thread): reads the account's profile from the sign-in server.
 */
class UserInfoCallback implements Runnable {
    final LoginManager2 owner;

    UserInfoCallback(LoginManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchProfile(MediaApplication.getAppContext(), "", null);
    }
}
