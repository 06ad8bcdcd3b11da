package com.media.editor.login;

import android.content.Context;
import android.util.Log;

import com.media.editor.http.HttpCallback;

import org.json.JSONObject;

/**
 * checkAccount: whether the account still has the default avatar (avatar_flag "1").
 */
class AvatarCallback extends HttpCallback {
    final LoginManager2 owner;
    final Context context;

    AvatarCallback(LoginManager2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            // "0" with an avatar URL: the account has its own avatar.
            if (data != null && "0".equals(data.optString("avatar_flag")) && !data.optString("avatar").isEmpty()) {
                owner.saveAvatar(context, data.optString("avatar"));
            }
        } catch (Exception e) {
            Log.d("LoginUtils", "checkAccount " + e);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Log.d("LoginUtils", "checkAccount " + code + " " + message);
    }
}
