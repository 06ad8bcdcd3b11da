package com.media.editor.login;

import android.util.Log;

/**
 * Result of refreshLogin: new cookies replace the stored ones; a refused token is only logged
 * (the user stays logged in until a request fails).
 */
class RefreshCallback implements com.qihoo360.accounts.api.a.x.Listener {
    final LoginManager2 owner;

    RefreshCallback(LoginManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String q, String t) {
        owner.saveCookies(q, t);
    }

    @Override
    public void onError(int errno, String errmsg) {
        Log.d("LoginUtils", "refresh " + errno + " " + errmsg);
    }
}
