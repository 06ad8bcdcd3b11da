package com.media.editor.login;

import android.content.Context;

import com.media.editor.homepage.MySettingFragment;

/**
 * Result of an avatar upload: the account no longer has the default avatar.
 */
class UploadCallback implements com.qihoo360.accounts.api.a.t.Listener {
    final LoginManager2 owner;
    final Context context;
    final MySettingFragment.ActionCallback callback;

    UploadCallback(LoginManager2 owner, Context context, MySettingFragment.ActionCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String avatarUrl) {
        owner.saveAvatar(context, avatarUrl);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int errno, String errmsg) {
        if (callback != null) {
            callback.onError(errmsg);
        }
    }
}
