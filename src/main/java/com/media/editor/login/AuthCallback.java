package com.media.editor.login;

import com.media.editor.MediaApplication;
import com.media.editor.homepage.MySettingFragment;

import org.json.JSONObject;

/**
 * Profile of the signed-in account: nickname and avatar flag are stored for the profile checks;
 * the settings page's callback (may be null) hears the result.
 */
class AuthCallback implements com.qihoo360.accounts.api.a.p.Listener {
    final LoginManager2 owner;
    final MySettingFragment.ActionCallback callback;

    AuthCallback(LoginManager2 owner, MySettingFragment.ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject profile) {
        String nickname = profile.optString("nickname");
        if (!nickname.isEmpty()) {
            owner.saveNickname(MediaApplication.getAppContext(), nickname);
        }
        String avatar = profile.optString("avatar");
        if ("0".equals(profile.optString("avatar_flag")) && !avatar.isEmpty()) {
            owner.saveAvatar(MediaApplication.getAppContext(), avatar);
        }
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
